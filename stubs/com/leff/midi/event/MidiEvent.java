/*
 * Stand-in for the com.leff.midi library, which no registry serves: one event of a Standard
 * MIDI File at its tick, with the bytes it puts on a MIDI wire.
 */
package com.leff.midi.event;

public class MidiEvent {
    private final long mTick;
    private final byte[] mWireBytes;

    public MidiEvent(long tick, byte[] wireBytes) {
        mTick = tick;
        mWireBytes = wireBytes;
    }

    public long getTick() {
        return mTick;
    }

    /** The raw bytes for a serial MIDI port: status and data; none for a meta event. */
    public byte[] writeByteToUART() {
        return mWireBytes;
    }
}
