/*
 * Writes a two-track Standard MIDI File to the cache folder and plays it through a MidiPlayer
 * subclass that records every message it sends. The test pumps the main looper until completion or
 * until 5 seconds pass. It then checks three things: the channel messages came out in order with
 * running status expanded, the sysex was held back, and the tempo event set the timing.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.danmaku.ijk.media.player.MidiPlayer;

/** The MIDI player that sends a song to the serial synthesiser (the app's own players are tried through the app in PlaybackJobsTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** The serial port: records what MidiPlayer sends to the synthesiser. */
	static class UartMidiPlayer extends MidiPlayer {
		final List<byte[]> sent = Collections.synchronizedList(new ArrayList<>());
		final AtomicLong positionAtLastNote = new AtomicLong();

		@Override
		public void sendBytes(byte[] bytes) {
			sent.add(bytes.clone());
			// Status 0x80 is note-off on channel 0. The first note ends as 90 3C 00, reusing the
			// note-on status, so only the final 804040 records the position.
			if ((bytes[0] & 0xff) == 0x80)
				positionAtLastNote.set(getCurrentPosition());
		}
	}

	@Test
	public void midiSongPlaysItsEventsInTimeAndCompletes() throws Exception {
		// Format 1, 96 ticks a quarter; track 0: tempo 60 bpm and a sysex; track 1: notes with
		// running status, the last note off at tick 24 (250 ms at 60 bpm).
		ByteArrayOutputStream smf = new ByteArrayOutputStream();
		// "MThd", header length 6, format 1, two tracks, division 0x60 = 96 ticks a quarter note.
		smf.write(bytes("4D546864 00000006 0001 0002 0060"));
		smf.write(track("00 FF5103 0F4240  00 F005 7E7F0901F7  00 FF2F00"));
		smf.write(track("00 903C64  0C 3C00  00 4064  0C 804040  00 C005  00 FF2F00"));
		File file = new File(context.getCacheDir(), "song.mid");
		Files.write(file.toPath(), smf.toByteArray());

		UartMidiPlayer player = new UartMidiPlayer();
		AtomicBoolean prepared = new AtomicBoolean(), completed = new AtomicBoolean();
		player.setOnPreparedListener(mp -> prepared.set(true));
		player.setOnCompletionListener(mp -> completed.set(true));
		player.setDataSource(file.getPath());
		player.prepareAsync();
		// Idling runs whatever was posted to the main looper, such as the prepared callback.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prepared.get());

		player.start();
		// Each pass sleeps 10 ms and idles the main looper so callbacks posted there can run. The
		// 5-second limit ends a player that never completes.
		for (long end = System.currentTimeMillis() + 5000; !completed.get() && System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(completed.get());
		assertFalse(player.isPlaying());

		List<String> channelEvents = new ArrayList<>();
		// The list is copied before iterating because the synchronized list is not locked while
		// the loop runs.
		for (byte[] b : new ArrayList<>(player.sent)) {
			int type = b[0] & 0xf0;
			// Keeps note-on, note-off and program-change messages. Meta and sysex statuses (0xF0
			// and above) are left out.
			if (type == 0x80 || type == 0x90 || type == 0xc0)
				channelEvents.add(hex(b));
			assertFalse("sysex is not forwarded", hex(b).equals("F07E7F0901F7"));
		}
		assertEquals(List.of("903C64", "903C00", "904064", "804040", "C005"), channelEvents);
		// 24 ticks / 96 = a quarter of a beat: 250 ms at 60 bpm, but 125 ms at 120 bpm, so 240
		// separates the two.
		assertTrue("at 60 bpm, not the default 120", player.positionAtLastNote.get() >= 240);
	}

	private static byte[] track(String events) {
		byte[] body = bytes(events);
		byte[] chunk = new byte[body.length + 8];
		System.arraycopy(bytes("4D54726B"), 0, chunk, 0, 4);
		// Only the low byte of the chunk length is set, so a track body must stay under 256 bytes.
		// Bytes 4 to 6 stay zero.
		chunk[7] = (byte) body.length;
		System.arraycopy(body, 0, chunk, 8, body.length);
		return chunk;
	}

	private static byte[] bytes(String hex) {
		hex = hex.replace(" ", "");
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	private static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b)
			s.append(String.format("%02X", x));
		return s.toString();
	}
}
