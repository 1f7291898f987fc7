/*
 * Wraps a native synthesizer library. Java methods forward to private native midi_* functions and
 * return their results, and native code calls back into the public callback methods, which relay
 * events to an optional IMidiSoft listener. The library is loaded once when the class is
 * initialized, and every constructor then runs midi_init. Sound font and MIDI file paths reach the
 * native side only through setSoundFont and setMidiFile. destroy forwards to midi_destroy.
 */
package telremex.com.vn.midisoft;

import android.util.Log;

public class MidiSoft {
    /**
     * May stay null; every callback checks it before forwarding.
     */
    private IMidiSoft mIMidiSoft;
    static {
        // Runs in the static initializer, so the library is loaded before any constructor reaches
        // midi_init; if loading fails, class initialization fails.
        System.loadLibrary("fluidsynth_jni");
    }

    private String msSFFile;
    private String msMIDIFile;
    private boolean mIsRunning;


    public MidiSoft() {
        midi_init();
    }

    public MidiSoft(IMidiSoft listener) {
        mIMidiSoft = listener;
        midi_init();
    }

    /**
     * The path is only stored here; this constructor makes no midi_load_sf call, so setSoundFont
     * is what loads a font.
     */
    public MidiSoft(IMidiSoft listener, String sfFile) {
        mIMidiSoft = listener;
        msSFFile = sfFile;
        midi_init();
    }

    public MidiSoft(IMidiSoft listener, String sfFile, String midiFile) {
        mIMidiSoft = listener;
        msSFFile = sfFile;
        msMIDIFile = midiFile;
        midi_init();
    }

    public void setOnMidiListener(IMidiSoft listener){
        mIMidiSoft = listener;
    }

    /**
     * Stores the path and then returns midi_load_sf's result unchanged, so the field is set even
     * when loading fails.
     */
    public int setSoundFont(String sfFile){
        msSFFile = sfFile;
        return midi_load_sf(sfFile);
    }

    public int removeSoundFont(){
        return midi_unload_sf();
    }

    public boolean isSoundFontLoaded(){
        return midi_is_sf_loaded();
    }

    /**
     * Same pattern as setSoundFont: the path is kept whatever midi_open returns.
     */
    public int setMidiFile(String midiFile){
        msMIDIFile = midiFile;
        return midi_open(midiFile);
    }

    /**
     * Starts from position 0; start(int) passes a chosen position to the same native call.
     */
    public int start(){
        return midi_start(0);
    }

    public int start(int seekTo){
        return midi_start(seekTo);
    }

    public int pause(){
        return midi_pause();
    }

    public int stop(){
        return midi_stop();
    }

    /**
     * The int gain widens to midi_set_volume's float parameter, so only whole-number gains can be
     * passed from here.
     */
    public int setGain(int gain){
       return midi_set_volume(gain);
    }

    public int setTempo(int gain){
        return midi_set_tempo(gain);
    }

    public int getTempo(){
        return midi_get_tempo();
    }

    public int getKey(){
        return midi_get_key();
    }

    public int setKey(int gain){
        return midi_set_key(gain);
    }

    public int setLoop(boolean enable){
        return midi_set_loop(enable);
    }

    public int getCurrentTime() {return midi_get_current_time();}

    public int setSeekTo(int seekTo) {return midi_seekto(seekTo);}

    public int getstate() {return midi_get_state();}

    public int getPlaystate() {return midi_get_playstate();}

    /**
     * Melody calls are fixed to channel CHANNEL_MELODY_SC (3); no public method sets a melody on
     * another channel.
     */
    public int setMelody(int Melody) {return midi_set_melody(CHANNEL_MELODY_SC,Melody);}

    public int getMelody() {return midi_get_melody(CHANNEL_MELODY_SC);}

    public int getplayerCountTracks() {return midi_get_playerCountTracks();}

    public int getPlayerCountChannel() {return midi_get_playerCountChannel();}

    public int setMidi_turnoff_channel(int channel){ return midi_turnoff_channel(channel);}

    public String getplayerNameTracks(int trackNum) {return midi_get_playerNameTracks(trackNum);}

    public void destroy() {midi_destroy();}

    ////////////////////////////////////////////////////////////////////////////
    //
    // CALL BACK JNI TO APP
    //


    public static final int FLUID_PLAYER_READY   = 0;
    /**
     * These are matched against OnProgress's state argument; only FLUID_PLAYER_DONE leads to a
     * listener call.
     */
    public static final int FLUID_PLAYER_PLAYING = 1;
    public static final int FLUID_PLAYER_DONE    = 2;

    public static final int SL_PLAYSTATE_STOPPED = 1;
    public static final int SL_PLAYSTATE_PAUSED = 2;
    public static final int SL_PLAYSTATE_PLAYING = 3;
    public static final int CHANNEL_MELODY_SC = 3;

    /**
     * Unlike the stop and pause callbacks, this one has no try/catch, so an exception thrown by
     * onStart is not caught here.
     */
    public void startCallBackJNI(final int ret) {
        Log.e("startCallBackJNI", Integer.toString(ret));
        if (null != mIMidiSoft) {
            mIMidiSoft.onStart(ret);
        }
    }

    /**
     * Catches any Exception from the listener and logs it, so a failing onStop does not escape
     * this callback.
     */
    public void stopCallBackJNI(final int ret) {
        try {
            Log.e("stopCallBackJNI", Integer.toString(ret));
            if (null != mIMidiSoft) {
                mIMidiSoft.onStop(ret);
            }
        } catch (Exception e) {
            Log.e("stopCallBackJNI fail", "");
            e.printStackTrace();
        }
    }

    /**
     * Uses the same guard as stopCallBackJNI, for onPause.
     */
    public void pauseCallBackJNI(final int ret) {
        try {
            Log.e("pauseCallBackJNI", Integer.toString(ret));
            if (null != mIMidiSoft) {
                mIMidiSoft.onPause(ret);
            }
        } catch (Exception e) {
            Log.e("pauseCallBackJNI fail", "");
            e.printStackTrace();
        }
    }

    /* Called from native code with player state updates */
    public void OnProgress(final int state, final int duration) {
        Log.e("OnProgress", Integer.toString(state));
        Log.e("OnProgress", Integer.toString(duration));
        // Only the done state (2) reaches the listener, with duration passed as onFinished's
        // argument; other states are only logged.
        if (state == FLUID_PLAYER_DONE) {
            if (null != mIMidiSoft) {
                mIMidiSoft.onFinished(duration);
            }
        }
    }
    ////////////////////////////////////////////////////////////////////////////
    //
    // JNI API
    //

    private native int midi_init();

    /**
     * Most natives return an int that the public wrappers hand back unchanged.
     */
    private native int midi_destroy();

    private native int midi_load_sf(String fileName);

    /**
     * @return boolean true if loaded
     */
    private native boolean midi_is_sf_loaded();

    private native int midi_unload_sf();

    private native int midi_open(String fileName);

    private native int midi_start(int fPosition);

    private native int midi_stop();

    private native int midi_pause();

    private native int midi_set_volume(float fGain);

    private native int midi_set_tempo(int fGain);

    private native int midi_set_key(int fGain);

    private native int midi_set_loop(boolean enabled);

    private native int midi_get_tempo();

    private native int midi_get_key();

    private native int midi_get_current_time();

    private native int midi_seekto(int seekto);

    private native int midi_get_state();

    private native int midi_get_playstate();

    private native int midi_set_melody(int channel, int melody);

    private native int midi_get_melody(int channel);

    private native int midi_get_playerCountTracks();

    private native int midi_get_playerCountChannel();

    private native int midi_turnoff_channel(int channel);

    private native int midi_nextTrack();

    private native String midi_get_playerNameTracks(int trackNum);
}
