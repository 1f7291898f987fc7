/*
 * Stand-in for the com.leff.midi library, which no registry serves.
 */
package com.leff.midi.util;

import com.leff.midi.event.MidiEvent;

public interface MidiEventListener {
    void onStart(boolean fromBeginning);

    /** ms: the playing time when the event is due. */
    void onEvent(MidiEvent event, long ms);

    /** finished: true at the end of the file, false when stopped before it. */
    void onStop(boolean finished);
}
