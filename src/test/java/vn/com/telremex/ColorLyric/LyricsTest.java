package vn.com.telremex.ColorLyric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;

import app.telremex.params.Song;

/** The colour lyric: read from the song's MIDI file or a lyric XML, then coloured by the time. */
// LoadColorLyric and FragmentKaraoke join the build with MainActivity; Lyrics is called here as they call it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LyricsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Song song = new Song(1, 1);

	/** The sample lyric of seed song 1, read as LoadColorLyric reads a MIDI lyric file. */
	private Lyrics loadSample(float tempoSpeed, String ledMidiName) throws Exception {
		Lyrics lyrics = new Lyrics(null, null);
		lyrics.setTempoSpeed(tempoSpeed);
		lyrics.parseLyricFromMidiFile(context.getAssets().open("COLORLYRIC/000001.mid"));
		lyrics.convertLEDMidi(context.getAssets().open("COLORLYRIC/000001.mid"), song, ledMidiName);
		return lyrics;
	}

	@Test
	public void lyricFilesParseIntoLinesWithWordTimes() throws Exception {
		File led = new File(context.getCacheDir(), "TMP3");
		Lyrics lyrics = loadSample(1f, led.getPath());
		assertEquals("Xin chào các bạn", lyrics.getLineText(0));
		assertEquals("Cùng hát vang lên", lyrics.getLineText(1));
		assertEquals("Vui ca nào", lyrics.getLineText(2));
		assertEquals("", lyrics.getLineText(3));
		// 480 ticks a quarter at 120 bpm: a word each 500 ms; 60 bpm from tick 4800 (5000 ms) on
		assertEquals(0, lyrics.getSungLength(0, 499));
		assertEquals("Xin ".length(), lyrics.getSungLength(0, 500));
		assertEquals("Xin chào ".length(), lyrics.getSungLength(0, 1000));
		assertEquals(0, lyrics.getSungLength(2, 5999));
		assertEquals("Vui ".length(), lyrics.getSungLength(2, 6000));
		assertEquals("Vui ca ".length(), lyrics.getSungLength(2, 7000));
		try (InputStream sample = context.getAssets().open("COLORLYRIC/000001.mid")) {
			assertArrayEquals(sample.readAllBytes(), Files.readAllBytes(led.toPath()));
		}
		// tempo step 2 plays at 0.75 of the time (LoadColorLyric.convertTempo)
		assertEquals("Xin ".length(), loadSample(0.75f, null).getSungLength(0, 375));

		// a lyric XML, shifted by midiShifTime; its LED MIDI reads back as the same lines
		String xml = "<lyric><line><word time=\"100\">Một </word><word time=\"600\">hai</word></line>"
				+ "<line><word time=\"1200\">ba</word></line></lyric>";
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		Lyrics fromXml = new Lyrics(null, null);
		fromXml.parseLyricWithDecrypt(document, song, 200);
		fromXml.convertLEDMidiXML(document, song, led.getPath());
		Lyrics fromLed = new Lyrics(null, null);
		fromLed.parseLyricFromMidiFile(new FileInputStream(led));
		for (Lyrics parsed : new Lyrics[]{fromXml, fromLed}) {
			assertEquals("Một hai", parsed.getLineText(0));
			assertEquals("ba", parsed.getLineText(1));
			assertEquals(0, parsed.getSungLength(0, 299));
			assertEquals("Một ".length(), parsed.getSungLength(0, 300));
			assertEquals("Một hai".length(), parsed.getSungLength(0, 800));
			assertEquals(1, parsed.getLineIndex(1400));
		}
	}

	@Test
	public void atAPlayerTimeTheLineAndItsSungWordsAreChosen() throws Exception {
		Lyrics lyrics = loadSample(1f, null);
		// before the first word: the first line, nothing sung
		assertEquals(0, lyrics.getLineIndex(0));
		assertEquals(0, lyrics.getSungLength(0, 0));
		// between two lines the finished one stays, all sung
		assertEquals(0, lyrics.getLineIndex(2999));
		assertEquals("Xin chào các bạn".length(), lyrics.getSungLength(0, 2999));
		// inside the second line: "Cùng hát " sung, the third line next
		assertEquals(1, lyrics.getLineIndex(3600));
		assertEquals("Cùng hát ".length(), lyrics.getSungLength(1, 3600));
		assertEquals(2, lyrics.getLineIndex(Integer.MAX_VALUE));
	}
}
