/*
 * Stand-in for the com.leff.midi library, which no registry serves: reads a Standard MIDI
 * File (format 0 or 1, ticks per quarter note) into its tracks of events.
 */
package com.leff.midi;

import com.leff.midi.event.MetaEvent;
import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.SystemExclusiveEvent;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MidiFile {
    private final int mResolution;
    private final List<List<MidiEvent>> mTracks = new ArrayList<>();

    public MidiFile(File file) throws IOException {
        this(new FileInputStream(file));
    }

    public MidiFile(InputStream inputStream) throws IOException {
        DataInputStream in = new DataInputStream(inputStream);
        try {
            byte[] header = readChunk(in, "MThd");
            int trackCount = ((header[2] & 0xff) << 8) | (header[3] & 0xff);
            mResolution = ((header[4] & 0x7f) << 8) | (header[5] & 0xff);
            while (mTracks.size() < trackCount)
                mTracks.add(readTrack(readChunk(in, "MTrk")));
        } finally {
            in.close();
        }
    }

    /** Ticks per quarter note. */
    public int getResolution() {
        return mResolution;
    }

    /**
     * This stub returns plain lists of events, unlike the com.leff.midi library, whose tracks are
     * MidiTrack objects.
     */
    public List<List<MidiEvent>> getTracks() {
        return mTracks;
    }

    /** The body of the next chunk of this type; chunks of other types are skipped. */
    private static byte[] readChunk(DataInputStream in, String type) throws IOException {
        while (true) {
            byte[] id = new byte[4];
            in.readFully(id);
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            if (new String(id, "US-ASCII").equals(type))
                return body;
        }
    }

    private static List<MidiEvent> readTrack(byte[] body) throws IOException {
        List<MidiEvent> events = new ArrayList<>();
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        long tick = 0;
        int runningStatus = 0;
        while (in.available() > 0) {
            tick += readVariableLength(in);
            int b = read(in);
            if (b == 0xff) {
                int type = read(in);
                events.add(new MetaEvent(tick, type, readBytes(in, (int) readVariableLength(in))));
                runningStatus = 0;
            } else if (b == 0xf0 || b == 0xf7) {
                byte[] data = readBytes(in, (int) readVariableLength(in));
                byte[] wire = new byte[data.length + 1];
                wire[0] = (byte) b;
                System.arraycopy(data, 0, wire, 1, data.length);
                events.add(new SystemExclusiveEvent(tick, wire));
                runningStatus = 0;
            } else {
                // A data byte where a status byte is due repeats the last channel status.
                int status = b;
                if (b < 0x80) {
                    if (runningStatus == 0)
                        throw new IOException("Data byte without status at tick " + tick);
                    status = runningStatus;
                }
                runningStatus = status;
                int type = status & 0xf0;
                byte[] wire = new byte[type == 0xc0 || type == 0xd0 ? 2 : 3];
                wire[0] = (byte) status;
                int i = 1;
                if (b < 0x80)
                    wire[i++] = (byte) b;
                while (i < wire.length)
                    wire[i++] = (byte) read(in);
                events.add(new MidiEvent(tick, wire));
            }
        }
        return events;
    }

    private static long readVariableLength(ByteArrayInputStream in) throws IOException {
        long value = 0;
        int b;
        do {
            b = read(in);
            value = (value << 7) | (b & 0x7f);
        } while ((b & 0x80) != 0);
        return value;
    }

    private static byte[] readBytes(ByteArrayInputStream in, int length) throws IOException {
        byte[] bytes = in.readNBytes(length);
        if (bytes.length != length)
            throw new IOException("Track ends inside an event");
        return bytes;
    }

    private static int read(ByteArrayInputStream in) throws IOException {
        int b = in.read();
        if (b < 0)
            throw new IOException("Track ends inside an event");
        return b;
    }
}
