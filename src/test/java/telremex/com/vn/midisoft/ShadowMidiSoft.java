/*
 * Stand-in for the native synthesiser fluidsynth_jni behind MidiSoft (a renderer): it makes no
 * sound and keeps only the player's time. open reads the file (com.leff.midi's MidiFile) and takes
 * its length from the tempo map; start, pause and stop keep the position on the phone's clock; at
 * the end it reports FLUID_PLAYER_DONE through the real object's OnProgress, as the native player
 * does. Registered for all tests in robolectric.properties.
 */
package telremex.com.vn.midisoft;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.leff.midi.MidiFile;
import com.leff.midi.event.MetaEvent;
import com.leff.midi.event.MidiEvent;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(MidiSoft.class)
public class ShadowMidiSoft {
	@RealObject
	private MidiSoft realObject;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable done = this::done;
	private int duration = -1;
	private int state = MidiSoft.SL_PLAYSTATE_STOPPED;
	private int position;
	private long startedAt;

	@Implementation
	protected int midi_open(String fileName) {
		midi_stop();
		try {
			MidiFile midi = new MidiFile(new File(fileName));
			TreeMap<Long, Integer> tempos = new TreeMap<>();
			long end = 0;
			for (List<MidiEvent> track : midi.getTracks())
				for (MidiEvent event : track) {
					end = Math.max(end, event.getTick());
					if (event instanceof MetaEvent && ((MetaEvent) event).getType() == MetaEvent.TEMPO)
						tempos.put(event.getTick(), ((MetaEvent) event).getMpqn());
				}
			double ms = 0;
			long tick = 0;
			int mpqn = 500000;
			for (Map.Entry<Long, Integer> tempo : tempos.headMap(end, true).entrySet()) {
				ms += (tempo.getKey() - tick) * mpqn / 1000.0 / midi.getResolution();
				tick = tempo.getKey();
				mpqn = tempo.getValue();
			}
			duration = (int) (ms + (end - tick) * mpqn / 1000.0 / midi.getResolution());
			return 0;
		} catch (Exception e) {
			duration = -1;
			return -1;
		}
	}

	/** Position 0 resumes a paused song where it stopped; any other position plays from there. */
	@Implementation
	protected int midi_start(int fPosition) {
		if (duration < 0)
			return -1;
		if (state != MidiSoft.SL_PLAYSTATE_PAUSED || fPosition != 0)
			position = fPosition;
		play();
		return 0;
	}

	@Implementation
	protected int midi_pause() {
		if (state == MidiSoft.SL_PLAYSTATE_PLAYING) {
			position = midi_get_current_time();
			state = MidiSoft.SL_PLAYSTATE_PAUSED;
			handler.removeCallbacks(done);
		}
		return 0;
	}

	@Implementation
	protected int midi_stop() {
		handler.removeCallbacks(done);
		state = MidiSoft.SL_PLAYSTATE_STOPPED;
		position = 0;
		return 0;
	}

	@Implementation
	protected int midi_get_current_time() {
		if (state != MidiSoft.SL_PLAYSTATE_PLAYING)
			return position;
		return (int) Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
	}

	@Implementation
	protected int midi_get_playstate() {
		return state;
	}

	private void play() {
		handler.removeCallbacks(done);
		state = MidiSoft.SL_PLAYSTATE_PLAYING;
		startedAt = SystemClock.uptimeMillis();
		handler.postDelayed(done, Math.max(0, duration - position));
	}

	private void done() {
		state = MidiSoft.SL_PLAYSTATE_STOPPED;
		position = 0;
		realObject.OnProgress(MidiSoft.FLUID_PLAYER_DONE, duration);
	}
}
