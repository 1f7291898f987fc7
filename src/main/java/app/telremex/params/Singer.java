package app.telremex.params;

/** A singer of the library, as the singer lists and a song's singer show it. */
public class Singer {

    private String name;
    private String namecut;
    private int ID;
    private int coverID;
    private boolean isfocus;

    public Singer(String name, String namecut) {
        this.name = name;
        this.namecut = namecut;
    }

    /** A singer row of the database, with its id and the id of its cover picture. */
    public Singer(String name, String namecut, int ID, int coverID) {
        this(name, namecut);
        this.ID = ID;
        this.coverID = coverID;
    }

    public String getName() {
        return name;
    }

    /** The name as shown in a narrow place. */
    public String getNamecut() {
        return namecut;
    }

    public int getID() {
        return ID;
    }

    public int getCoverID() {
        return coverID;
    }

    public boolean isIsfocus() {
        return isfocus;
    }

    public void setIsfocus(boolean isfocus) {
        this.isfocus = isfocus;
    }
}
