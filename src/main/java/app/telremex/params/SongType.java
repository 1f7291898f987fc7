package app.telremex.params;

/** A song type (genre) of the library: an element of DBInterface.DBSearchSongType's list. */
public class SongType {

    private int id;
    private String name;

    public SongType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
