package vn.com.telremex.ColorLyric;

import android.content.Context;
import android.view.Window;

import app.telremex.MyLog.MyLog;
import app.telremex.params.Song;

import com.leff.midi.MidiFile;
import com.leff.midi.event.MetaEvent;
import com.leff.midi.event.MidiEvent;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The colour lyric of one song: lines of words, each word with the player time (ms) at which it
 * is sung. It is read from a lyric XML file,
 * {@code <lyric><line><word time="500">Xin </word>...</line>...</lyric>}, or from the lyric
 * events of a MIDI file (0x05; text events 0x01 when a file has no lyric events), where a word
 * starting with '/' or '\' opens a new line and one ending with '\r' or '\n' closes its line.
 */
public class Lyrics {
    private String TAB = "Lyrics";
    private ArrayList<ArrayList<Word>> lines = new ArrayList<>();
    private ArrayList<Word> line;
    private float tempoSpeed = 1f;

    private static class Word {
        final String text;
        final int time;

        Word(String text, int time) {
            this.text = text;
            this.time = time;
        }
    }

    public Lyrics(Context context, Window window) {
    }

    /** Multiplies the times read from a MIDI file, as the tempo chosen for the player does. */
    public void setTempoSpeed(float tempoSpeed) {
        this.tempoSpeed = tempoSpeed;
    }

    public void parseLyricWithDecrypt(Document document, Song song, int midiShift) {
        NodeList lineNodes = document.getElementsByTagName("line");
        for (int i = 0; i < lineNodes.getLength(); i++) {
            line = null;
            NodeList words = ((Element) lineNodes.item(i)).getElementsByTagName("word");
            for (int j = 0; j < words.getLength(); j++) {
                Element word = (Element) words.item(j);
                addWord(word.getTextContent(), Integer.parseInt(word.getAttribute("time")) + midiShift);
            }
        }
        MyLog.d(TAB, "=parseLyricWithDecrypt=lines=" + lines.size());
    }

    public void parseLyricFromMidiFile(InputStream input) throws IOException {
        MidiFile midi = new MidiFile(input);
        TreeMap<Long, Integer> tempos = new TreeMap<>();
        List<MetaEvent> lyricEvents = new ArrayList<>(), textEvents = new ArrayList<>();
        for (List<MidiEvent> track : midi.getTracks()) {
            for (MidiEvent event : track) {
                if (!(event instanceof MetaEvent))
                    continue;
                MetaEvent meta = (MetaEvent) event;
                if (meta.getType() == MetaEvent.TEMPO)
                    tempos.put(meta.getTick(), meta.getMpqn());
                else if (meta.getType() == 0x05)
                    lyricEvents.add(meta);
                else if (meta.getType() == 0x01)
                    textEvents.add(meta);
            }
        }
        List<MetaEvent> events = lyricEvents.isEmpty() ? textEvents : lyricEvents;
        // a stable sort: words at one tick keep the order of their tracks
        events.sort(Comparator.comparingLong(MidiEvent::getTick));
        line = null;
        for (MetaEvent event : events) {
            String text = new String(event.getData(), StandardCharsets.UTF_8);
            if (text.startsWith("@"))
                continue;
            if (text.startsWith("/") || text.startsWith("\\")) {
                line = null;
                text = text.substring(1);
            }
            boolean endLine = text.endsWith("\r") || text.endsWith("\n");
            addWord(text.replaceAll("[\r\n]+$", ""), (int) (tickToMs(event.getTick(), tempos, midi.getResolution()) * tempoSpeed));
            if (endLine)
                line = null;
        }
        MyLog.d(TAB, "=parseLyricFromMidiFile=lines=" + lines.size() + "=tempoSpeed=" + tempoSpeed);
    }

    private static double tickToMs(long tick, TreeMap<Long, Integer> tempos, int resolution) {
        double ms = 0;
        long lastTick = 0;
        int mpqn = 500000;
        for (Map.Entry<Long, Integer> tempo : tempos.headMap(tick, true).entrySet()) {
            ms += (tempo.getKey() - lastTick) * mpqn / 1000.0 / resolution;
            lastTick = tempo.getKey();
            mpqn = tempo.getValue();
        }
        return ms + (tick - lastTick) * mpqn / 1000.0 / resolution;
    }

    private void addWord(String text, int time) {
        if (line == null) {
            line = new ArrayList<>();
            lines.add(line);
        }
        line.add(new Word(text, time));
    }

    /** The LED MIDI of a MIDI song is its own MIDI file, which carries the lyric events. */
    public void convertLEDMidi(InputStream input, Song song, String ledMidiName) throws IOException {
        if (ledMidiName == null)
            return;
        OutputStream out = new FileOutputStream(ledMidiName);
        byte[] buffer = new byte[1024];
        int read;
        while ((read = input.read(buffer)) > 0)
            out.write(buffer, 0, read);
        out.close();
    }

    /** Writes the lines read from the XML as a MIDI file of lyric events, one tick a millisecond. */
    public void convertLEDMidiXML(Document document, Song song, String ledMidiName) throws IOException {
        if (ledMidiName == null)
            return;
        ByteArrayOutputStream track = new ByteArrayOutputStream();
        // 500000 microseconds a quarter note over 500 ticks: one tick is one millisecond
        track.write(new byte[]{0, (byte) 0xFF, 0x51, 3, 0x07, (byte) 0xA1, 0x20});
        int lastTime = 0;
        for (ArrayList<Word> words : lines) {
            for (int i = 0; i < words.size(); i++) {
                Word word = words.get(i);
                byte[] text = (word.text + (i == words.size() - 1 ? "\r" : "")).getBytes(StandardCharsets.UTF_8);
                writeVariableLength(track, Math.max(0, word.time - lastTime));
                lastTime = Math.max(lastTime, word.time);
                track.write(new byte[]{(byte) 0xFF, 0x05});
                writeVariableLength(track, text.length);
                track.write(text);
            }
        }
        track.write(new byte[]{0, (byte) 0xFF, 0x2F, 0});
        DataOutputStream out = new DataOutputStream(new FileOutputStream(ledMidiName));
        out.writeBytes("MThd");
        out.writeInt(6);
        out.writeShort(0);
        out.writeShort(1);
        out.writeShort(500);
        out.writeBytes("MTrk");
        out.writeInt(track.size());
        track.writeTo(out);
        out.close();
    }

    private static void writeVariableLength(ByteArrayOutputStream out, int value) {
        int shift = 28;
        while (shift > 0 && (value >>> shift) == 0)
            shift -= 7;
        for (; shift > 0; shift -= 7)
            out.write(0x80 | ((value >>> shift) & 0x7F));
        out.write(value & 0x7F);
    }

    /** The line being sung at this time: the last one whose first word has begun, else the first. */
    public int getLineIndex(int time) {
        int index = 0;
        for (int i = 1; i < lines.size(); i++) {
            if (lines.get(i).get(0).time <= time)
                index = i;
        }
        return index;
    }

    /** The text of a line, or "" past the last line. */
    public String getLineText(int index) {
        StringBuilder text = new StringBuilder();
        if (index >= 0 && index < lines.size()) {
            for (Word word : lines.get(index))
                text.append(word.text);
        }
        return text.toString();
    }

    /** How many characters of the line are sung at this time: those of the words already begun. */
    public int getSungLength(int index, int time) {
        int length = 0;
        if (index >= 0 && index < lines.size()) {
            for (Word word : lines.get(index)) {
                if (word.time > time)
                    break;
                length += word.text.length();
            }
        }
        return length;
    }
}
