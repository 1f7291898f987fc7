/*
 * Holds one package's download state for the list: its name, download size, integer IDs, an exists
 * flag and a progress percent. It also keeps fields for a MIDI lyric item and its update links.
 * Every field starts non-null and zero, false or empty, and the class does no checking of its own.
 */
package com.cytaro.downPackageFrag;

import java.util.ArrayList;

public class DownPackageInfo {
    private String name = "";
    private long downSize = 0;
    /**
     * The getters for this list and for midiLyric_updateLink return the stored list itself, so
     * changes made through them change this object.
     */
    private ArrayList<Integer> listIDs = new ArrayList<>();
    private boolean flagExist = false;
    /**
     * Stored as given; the class places no range on it.
     */
    private float percent = 0;

    private boolean flagLyricMidi = false;
    private String midiLyric_id = "";
    private long midiLyric_date = 0;
    private String midiLyric_link = "";

    private boolean midiLyric_update = false;
    private ArrayList<String> midiLyric_updateLink = new ArrayList<>();

    public ArrayList<String> getMidiLyric_updateLink() {
        return midiLyric_updateLink;
    }

    public void setMidiLyric_updateLink(ArrayList<String> midiLyric_updateLink) {
        this.midiLyric_updateLink = midiLyric_updateLink;
    }

    public boolean isMidiLyric_update() {
        return midiLyric_update;
    }

    public void setMidiLyric_update(boolean midiLyric_update) {
        this.midiLyric_update = midiLyric_update;
    }

    public boolean isFlagLyricMidi() {
        return flagLyricMidi;
    }

    public void setFlagLyricMidi(boolean flagLyricMidi) {
        this.flagLyricMidi = flagLyricMidi;
    }

    public String getMidiLyric_id() {
        return midiLyric_id;
    }

    public void setMidiLyric_id(String midiLyric_id) {
        this.midiLyric_id = midiLyric_id;
    }

    public long getMidiLyric_date() {
        return midiLyric_date;
    }

    public void setMidiLyric_date(long midiLyric_date) {
        this.midiLyric_date = midiLyric_date;
    }

    public String getMidiLyric_link() {
        return midiLyric_link;
    }

    public void setMidiLyric_link(String midiLyric_link) {
        this.midiLyric_link = midiLyric_link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDownSize() {
        return downSize;
    }

    public void setDownSize(long downSize) {
        this.downSize = downSize;
    }

    public ArrayList<Integer> getListIDs() {
        return listIDs;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty default, and later
     * getListIDs calls return null.
     */
    public void setListIDs(ArrayList<Integer> listIDs) {
        this.listIDs = listIDs;
    }

    public boolean isFlagExist() {
        return flagExist;
    }

    public void setFlagExist(boolean flagExist) {
        this.flagExist = flagExist;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
