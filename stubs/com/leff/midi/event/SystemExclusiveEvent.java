/*
 * Stand-in for the com.leff.midi library, which no registry serves.
 */
package com.leff.midi.event;

public class SystemExclusiveEvent extends MidiEvent {
    /** wireBytes: the status byte (0xF0 or 0xF7) and the data as the file holds it. */
    public SystemExclusiveEvent(long tick, byte[] wireBytes) {
        super(tick, wireBytes);
    }
}
