/*
 * Playback event listener; MidiSoft forwards native callbacks to these methods.
 */
package telremex.com.vn.midisoft;

public interface IMidiSoft {
     void onFinished(int ret);
     void onStart(int ret);
     void onPause(int ret);
     void onStop(int ret);
}
