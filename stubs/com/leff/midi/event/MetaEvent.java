/*
 * Stand-in for the com.leff.midi library, which no registry serves: a file-only event (tempo,
 * text, end of track...), which a MIDI wire never carries.
 */
package com.leff.midi.event;

public class MetaEvent extends MidiEvent {
    public static final int TEMPO = 0x51;

    private final int mType;
    private final byte[] mData;

    public MetaEvent(long tick, int type, byte[] data) {
        super(tick, new byte[0]);
        mType = type;
        mData = data;
    }

    public int getType() {
        return mType;
    }

    /** The event's bytes, e.g. the text of a lyric (0x05) or text (0x01) event. */
    public byte[] getData() {
        return mData;
    }

    /** For a tempo event: microseconds per quarter note. */
    public int getMpqn() {
        return ((mData[0] & 0xff) << 16) | ((mData[1] & 0xff) << 8) | (mData[2] & 0xff);
    }
}
