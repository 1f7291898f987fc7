/*
 * Stand-in for the com.leff.midi library, which no registry serves: plays the events of a
 * MidiFile in real time on a thread of its own, by the file's tempo and resolution, and hands
 * each one to the listeners registered for its class.
 */
package com.leff.midi.util;

import com.leff.midi.MidiFile;
import com.leff.midi.event.MetaEvent;
import com.leff.midi.event.MidiEvent;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MidiProcessor {
    private static final int DEFAULT_MPQN = 500000;

    private final List<MidiEvent> mEvents = new ArrayList<>();
    private final int mResolution;
    private final List<Map.Entry<MidiEventListener, Class<? extends MidiEvent>>> mListeners = new ArrayList<>();
    private volatile boolean mRunning;
    private Thread mThread;
    private int mIndex;
    private double mTicks;
    private volatile long mElapsedMS;
    private int mMpqn = DEFAULT_MPQN;
    private volatile int mTempo;

    public MidiProcessor(MidiFile midiFile) {
        for (List<MidiEvent> track : midiFile.getTracks())
            mEvents.addAll(track);
        // A stable sort: events at one tick keep the order of their tracks and of the file.
        mEvents.sort(Comparator.comparingLong(MidiEvent::getTick));
        mResolution = midiFile.getResolution();
    }

    public void registerEventListener(MidiEventListener listener, Class<? extends MidiEvent> eventClass) {
        mListeners.add(new AbstractMap.SimpleEntry<>(listener, eventClass));
    }

    /** Plays on from where it stopped. */
    public synchronized void start() {
        if (mRunning)
            return;
        mRunning = true;
        mThread = new Thread(this::process, "MidiProcessor");
        mThread.start();
    }

    /** Stops playing and keeps the position; listeners hear onStop(false). */
    public void stop() {
        Thread thread;
        synchronized (this) {
            mRunning = false;
            thread = mThread;
        }
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Stops and goes back to the beginning. */
    public void reset() {
        stop();
        mIndex = 0;
        mTicks = 0;
        mElapsedMS = 0;
        mMpqn = DEFAULT_MPQN;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /** The playing time from the beginning to the current position. */
    public long getElapsedMS() {
        return mElapsedMS;
    }

    /**
     * A tempo step from -4 (slower) to +4 (faster), as the app counts them: the time between
     * events is scaled by 1 - step / 8, as LoadColorLyric scales the lyric times.
     */
    public void setTempo(int tempo) {
        mTempo = tempo;
    }

    private double msPerTick() {
        return mMpqn / 1000.0 / mResolution * (1 - mTempo / 8.0);
    }

    private void process() {
        Set<MidiEventListener> listeners = new LinkedHashSet<>();
        for (Map.Entry<MidiEventListener, Class<? extends MidiEvent>> entry : mListeners)
            listeners.add(entry.getKey());
        boolean fromBeginning = mIndex == 0 && mTicks == 0;
        for (MidiEventListener listener : listeners)
            listener.onStart(fromBeginning);

        double elapsed = mElapsedMS;
        long last = System.nanoTime();
        while (mRunning && mIndex < mEvents.size()) {
            long now = System.nanoTime();
            double ms = (now - last) / 1e6;
            last = now;
            mTicks += ms / msPerTick();
            elapsed += ms;
            mElapsedMS = (long) elapsed;
            while (mRunning && mIndex < mEvents.size() && mEvents.get(mIndex).getTick() <= mTicks)
                dispatch(mEvents.get(mIndex++));
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                break;
            }
        }

        boolean finished = mIndex >= mEvents.size();
        mRunning = false;
        for (MidiEventListener listener : listeners)
            listener.onStop(finished);
    }

    private void dispatch(MidiEvent event) {
        if (event instanceof MetaEvent && ((MetaEvent) event).getType() == MetaEvent.TEMPO)
            mMpqn = ((MetaEvent) event).getMpqn();
        for (Map.Entry<MidiEventListener, Class<? extends MidiEvent>> entry : mListeners) {
            if (entry.getValue().isInstance(event))
                entry.getKey().onEvent(event, mElapsedMS);
        }
    }
}
