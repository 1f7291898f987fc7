/*
 * Plays MIDI files by sending their events as raw bytes to an external MIDI device through native
 * serial calls, behind the AbstractMediaPlayer interface. A data source is parsed into a
 * MidiProcessor that has this player registered as its listener. prepareAsync then opens the
 * device, sends a reset sequence and posts a prepared message. While the processor runs, it calls
 * onEvent for each event, and onEvent forwards the event's bytes through sendBytes. Key, melody
 * and volume settings become fixed byte messages with one patched byte, and preparation and
 * completion reach listeners through EventHandler on a looper thread.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.leff.midi.MidiFile;
import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.SystemExclusiveEvent;
import com.leff.midi.util.MidiEventListener;
import com.leff.midi.util.MidiProcessor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.TrackInfo;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class MidiPlayer extends AbstractMediaPlayer implements MidiEventListener {
    /**
     * Message codes understood by EventHandler; only MEDIA_PREPARED and MEDIA_PLAYBACK_COMPLETE
     * are posted anywhere in this class.
     */
    private static final int MEDIA_NOP = 0;
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;

    private static final String TAG = MidiPlayer.class.getName();
    /**
     * Default loader used when the caller passes none; it defers to System.loadLibrary.
     */
    private final static IjkLibLoader sLocalLibLoader = new IjkLibLoader() {
        @Override
        public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(libName);
        }
    };
    private EventHandler mEventHandler;
    private OnControlMessageListener mOnControlMessageListener;
    private OnNativeInvokeListener mOnNativeInvokeListener;
    /**
     * Volatile and guarded by the class lock in loadLibrariesOnce, so the native library is loaded
     * at most once per process.
     */
    private static volatile boolean mIsLibLoaded = false;

    private String mDataSource;
    /**
     * Set by the String and InputStream setDataSource overloads once a file has been parsed;
     * together with serialportok it is the state that checkStateOrThowException requires.
     */
    private boolean datasourceok;
    private boolean serialportok;
    /**
     * Null until a data source is parsed and again after release(); start() and selectTempo()
     * dereference it without a check, so they need a prior setDataSource.
     */
    private MidiProcessor mProcessor = null;

    public MidiPlayer(IjkLibLoader libLoader) {
        datasourceok = false;
        serialportok = false;
        initPlayer(libLoader);
    }

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
        synchronized (MidiPlayer.class) {
            // The flag is set only after loadLibrary returns, so if loading throws, the next call
            // tries again.
            if (!mIsLibLoaded) {
                if (libLoader == null)
                    libLoader = sLocalLibLoader;

                libLoader.loadLibrary("midiuart");
                mIsLibLoaded = true;
            }
        }
    }

    public MidiPlayer() {
        this(sLocalLibLoader);
    }

    private void initPlayer(IjkLibLoader libLoader) {
        loadLibrariesOnce(libLoader);

        // Prefer the calling thread's looper so callbacks arrive on the thread that built the
        // player, fall back to the main looper, and leave the handler null if neither exists, in
        // which case prepared and completion messages are not posted.
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
    }

    /**
     * Builds a throwaway player only to send the reset sequence; any failure, including a device
     * that will not open, is printed rather than thrown.
     */
    public static void ResetHardwareMidi() {
        try {
            MidiPlayer player = new MidiPlayer();
            player._resetHardwareMidi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void TestHardwareMidi() {
        try {
            MidiPlayer player = new MidiPlayer();
            player.commandTestHardwareMidi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void _resetHardwareMidi() {
        // Opens the device, sends the reset sequence and closes it again, so the call leaves no
        // device open; a nonzero result from open aborts before anything is sent.
        String sUartDevice = "/dev/ttyS4";

        int result = open(sUartDevice, 115200, 0);
        if (result != 0)
            throw new SecurityException("Can not open device " + sUartDevice);

        kar_uart_send_reset_midi();
        close();
    }

    public void commandTestHardwareMidi() {
        String sUartDevice = "/dev/ttyS4";

        int result = open(sUartDevice, 115200, 0);
        if (result != 0)
            throw new SecurityException("Can not open device " + sUartDevice);

        // Fixed seven-byte sequence sent unchanged as a hardware check.
        byte bTest[] = {
                (byte) 0xb0, (byte) 0x63, (byte) 0x37,
                (byte) 0x62, (byte) 0x51, (byte) 0x06,
                (byte) 0x23
        };

        sendBytes(bTest);
        close();
    }

    /*------- Basic operation -------*/

    @Override
    public void setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException, UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException, UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * Parses the file eagerly, so a bad file fails here with an IOException. mDataSource is
     * already updated by then, while datasourceok keeps its previous value.
     */
    @Override
    public void setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mDataSource = path;
        File midiDataFile = new File(mDataSource);
        MidiFile midiFile = new MidiFile(midiDataFile);
        mProcessor = new MidiProcessor(midiFile);
        // Registering for MidiEvent.class makes every event type reach onEvent, where filtering
        // happens.
        mProcessor.registerEventListener(this, MidiEvent.class);
        datasourceok = true;
    }

    /**
     * Same as the path overload but leaves mDataSource untouched, so getDataSource still returns
     * the previous path or null.
     */
    public void setDataSource(InputStream inputStream)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        MidiFile midiFile = new MidiFile(inputStream);
        mProcessor = new MidiProcessor(midiFile);
        mProcessor.registerEventListener(this, MidiEvent.class);
        datasourceok = true;
    }

    public void setDataSource(String path, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException, UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDataSource(FileDescriptor inputStream)
            throws IOException, IllegalArgumentException, IllegalStateException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    private native static int open(String strPath, int nSpeed, int nFlags);

    private native void close();

    public native void sendBytes(byte[] bytes);

    /**
     * Throws unless both a data source was parsed and the device was opened in prepareAsync.
     */
    private boolean checkStateOrThowException() throws IllegalStateException {
        if (!datasourceok || !serialportok)
            throw new IllegalStateException();
        return true;
    }

    /**
     * Despite the name, the device is opened and reset synchronously on the calling thread; only
     * the prepared notification is delivered later through the handler.
     */
    @Override
    public void prepareAsync() throws IllegalStateException, SecurityException {
        String sUartDevice = "/dev/ttyS4";

        int result = open(sUartDevice, 115200, 0);
        if (result != 0)
            throw new SecurityException("Can not open device " + sUartDevice);

        // The flag is set only after open returned 0, and the reset bytes are sent only after
        // that.
        serialportok = true;   //After setDataSource & open().

        kar_uart_send_reset_midi();

        // Posting instead of calling notifyOnPrepared directly makes the callback arrive on the
        // handler's looper thread after this method returns.
        if (mEventHandler != null) {
            Message msg = mEventHandler.obtainMessage(MEDIA_PREPARED, 0, 0, "Message Object");
            mEventHandler.sendMessage(msg);
        }
    }

    @Override
    public void start() throws IllegalStateException {
        stayAwake(true);
        // Requires a prior setDataSource; the processor then drives onEvent and onStop.
        mProcessor.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        stayAwake(false);
        if (mProcessor != null) {
            mProcessor.stop();
            // stop is followed by reset so the next start begins from the top; then silence and
            // the reset message are sent to the device.
            mProcessor.reset();

            kar_midi_sound_off();
            kar_GS_reset();
        }
    }

    /**
     * Unlike stop(), this does not call reset() on the processor and only sends the sound-off
     * bursts. It does nothing when the processor is null or not running.
     */
    @Override
    public void pause() throws IllegalStateException {
        stayAwake(false);
        if (mProcessor != null && mProcessor.isRunning()) {
            mProcessor.stop();

            kar_midi_sound_off();
        }
    }

    /* Key shift is clamped to -6 .. +6 */
    @Override
    public void selectKey(int key) {
        int offset = key;
        if (offset < -6)
            offset = -6;
        else if (offset > 6)
            offset = 6;

        // Worked example: key 3 gives 30 then 94; key -10 clamps to -6, gives -60 then 4. The
        // result therefore always stays below 0x80, so kar_set_key_shift always uses it.
        offset *= 10;           //[-60,+60]
        offset += 64;           //[+4,+124]
        byte bOffset = (byte) offset;
        kar_set_key_shift(bOffset);
    }

    public void selectMelody(int melody) {
        int m = melody;
        if (m < 0)
            m = 0;
        else if (m > 10)
            m = 10;

        // Scales 0..10 onto 0..127 with integer division, for example 5 gives 635 then 63 and 10
        // gives 127. The result is always below 0x80, so kar_set_melody uses it.
        m *= 127;
        m /= 10;
        byte bm = (byte) m;
        kar_set_melody(bm);
    }

    @Override
    public void selectTrack(int track) {
    }

    public void deselectTrack(int track) {
    }

    public int getSelectedTrack(int trackType) {
        return -1;
    }

    @Override
    public boolean isPlaying() {
        if (mProcessor != null)
            return mProcessor.isRunning();
        else
            return false;
    }

    /**
     * Seeking is not offered; callers get an UnsupportedOperationException.
     */
    @Override
    public void seekTo(long msec) throws IllegalStateException {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getCurrentPosition() {
        // Reports 0 before a data source is set or after release.
        long ms = 0;
        if (mProcessor != null)
            ms = mProcessor.getElapsedMS();
        return ms;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    /**
     * reset() runs first, while mProcessor is still set, so the processor is stopped before the
     * reference is dropped.
     */
    @Override
    public void release() {
        stayAwake(false);
        resetListeners();
        reset();

        mProcessor = null;
    }

    @Override
    public void reset() {
        stayAwake(false);

        if (mProcessor != null) {
            mProcessor.stop();
            mProcessor.reset();     //System reset.
        }
        // Sent even without a processor, and before close(), so the reset bytes go out while the
        // device is still open.
        kar_uart_send_reset_midi();     //Hardware midi reset.

        // Drops pending prepared or completion messages so none fire after the reset.
        mEventHandler.removeCallbacksAndMessages(null);
        close();
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public void setWakeMode(Context context, int mode) {
    }

    public void stayAwake(boolean enabled) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public TrackInfo[] getTrackInfo() {
        return new TrackInfo[0];
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Master volume follows the left channel, scaled to 80% of the MIDI range.
        int nLeftVolume = (int) (leftVolume * 127 * 0.8f);
        // Worked example: 1.0 gives 101.6, truncated to 101; 0.5 gives 50. Inputs above about 1.25
        // exceed 127, and negative inputs become negative bytes. Either way the byte fails the
        // below-0x80 test in kar_set_master_volume, which then sends its built-in byte 0x01
        // instead.
        byte bVolume = (byte) nLeftVolume;
        kar_set_master_volume(bVolume);
    }

    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.mMediaPlayerName = "MidiPlayer";
        return mediaInfo;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public int getAudioSessionId() {
        return -1;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public void setLooping(boolean looping) {
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    public void setOnControlMessageListener(OnControlMessageListener listener) {
        mOnControlMessageListener = listener;
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        mOnNativeInvokeListener = listener;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    /*
     * Interface MidiEventListener for MIDI.
     */
    private boolean compareByte(byte[] b1, byte[] b2) {
        // Compares only the common prefix, so arrays of different lengths match when the shorter
        // one is a prefix of the longer.
        int iCommp = 0;
        iCommp = b1.length > b2.length ? b2.length : b1.length;
        for (int i = 0; i < iCommp; i++) {
            if (b1[i] != b2[i])
                return false;
        }
        return true;
    }

    @Override
    public void onEvent(MidiEvent event, long ms) {
        // Each event supplies its own byte encoding through writeByteToUART; a null or empty
        // result is skipped below.
        byte[] bytesSend = event.writeByteToUART();
        Class eventClass = event.getClass();
        // The test is on the exact class, so only SystemExclusiveEvent itself is dropped, not
        // subclasses.
        if (eventClass.equals(SystemExclusiveEvent.class)) {
            // System exclusive events are not forwarded to the UART.
            return;
        }

        if (bytesSend != null && bytesSend.length > 0)
            sendBytes(bytesSend);
    }

    @Override
    public void onStop(boolean finished) {
        // Only a natural end of the file triggers cleanup and the completion notice; a stop with
        // finished false does nothing here.
        if (finished) {
            mProcessor.stop();
            mProcessor.reset();
            kar_midi_sound_off();
            kar_GS_reset();

            if (mEventHandler != null) {
                Message msg = mEventHandler.obtainMessage(MEDIA_PLAYBACK_COMPLETE, 0, 0, "Message Object");
                mEventHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onStart(boolean fromBeginning) {
    }

    /*
     * Functions for MIDI operation
     */
    void kar_midi_sound_off() {
        // Bytes 1 to 4 stay fixed while the first byte is rewritten each pass as 0xB0 plus the
        // loop index, giving 16 messages from 0xB0 to 0xBF.
        byte[] bytes = new byte[5];
        bytes[0] = (byte) 0xb0;
        bytes[1] = 0x7b;
        bytes[2] = 0x00;
        bytes[3] = (byte) 0x78;
        bytes[4] = 0x00;
        for (int i = 0; i < 16; i++) {
            bytes[0] = (byte) (0xB0 + i);
            sendBytes(bytes);
        }
        return;
    }

    void kar_all_note_off(byte channel) {
        byte[] bytes = new byte[3];
        bytes[0] = (byte) 0xb0;
        bytes[1] = 0x7b;
        bytes[2] = 0x00;
        // Values 16 and above leave the first byte at 0xb0. The check is on a signed byte, so a
        // negative value also passes and is added.
        if (channel < 16) {
            bytes[0] += channel;
        }
        sendBytes(bytes);
        return;
    }

    void kar_set_melody(byte melody_index) {
        byte[] bytes = new byte[3];
        bytes[0] = (byte) 0xb3;
        bytes[1] = 0x07;
        bytes[2] = 0x7f;
        // The third byte defaults to 0x7f and is replaced only when the argument read unsigned is
        // 0..127; selectMelody always supplies such a value.
        if (toUnsignedInt(melody_index) < 0x80) {
            bytes[2] = melody_index;
        }
        sendBytes(bytes);
        return;
    }

    void kar_set_master_volume(byte volume) {
        byte[] sysex = new byte[11];

        sysex[0] = (byte) 0xf0;
        sysex[1] = 'A';
        sysex[2] = '\0';
        sysex[3] = 'B';
        sysex[4] = 0x12;
        sysex[5] = 0x40;
        sysex[6] = (byte) 0x00;
        sysex[7] = 0x04;
        sysex[8] = 0x01;
        sysex[9] = (byte) 0x7f;
        sysex[10] = (byte) 0xf7;

        // Byte 8 carries the volume and defaults to 0x01 when the argument is 0x80 or more read
        // unsigned, which covers any negative byte.
        if (toUnsignedInt(volume) < 0x80) {
            sysex[8] = volume;
        }

        sendBytes(sysex);
        return;
    }

    void kar_set_key_shift(byte key_shift) {
        byte[] sysex = new byte[11];

        sysex[0] = (byte) 0xf0;
        sysex[1] = (byte) 'A';
        sysex[2] = (byte) 0x00;
        sysex[3] = (byte) 'B';
        sysex[4] = (byte) 0x12;
        sysex[5] = (byte) 0x40;
        sysex[6] = (byte) 0x00;
        sysex[7] = (byte) 0x05;
        sysex[8] = (byte) 0x40;
        sysex[9] = (byte) 0x7b;
        sysex[10] = (byte) 0xf7;

        // Byte 8 carries the shift, defaulting to 0x40 when the argument is out of range;
        // selectKey only produces 4..124.
        if (toUnsignedInt(key_shift) < 0x80) {
            sysex[8] = key_shift;
        }

        sendBytes(sysex);
        return;
    }

    /**
     * Fixed eleven-byte message with no parameter; called after stop, after a finished playback
     * and within the reset sequence.
     */
    void kar_GS_reset() {
        byte[] sysex = new byte[11];

        sysex[0] = (byte) 0xf0;
        sysex[1] = (byte) 'A';
        sysex[2] = (byte) 0x00;
        sysex[3] = (byte) 'B';
        sysex[4] = (byte) 0x12;
        sysex[5] = (byte) 0x40;
        sysex[6] = (byte) 0x00;
        sysex[7] = (byte) 0x7f;
        sysex[8] = (byte) 0x00;
        sysex[9] = (byte) 0x41;
        sysex[10] = (byte) 0xf7;
        sendBytes(sysex);
        return;
    }

    void kar_uart_send_hard_reset_midi() {
        byte[] sysex = new byte[1];
        sysex[0] = (byte) 0xFF;

        sendBytes(sysex);
    }

    void kar_uart_send_reset_midi() {
        int i;
        // Runs a fixed order of steps: master volume 0 and note-off on all 16 values, a 100 ms
        // pause, the reset message, then more note-offs, key shift 0x40 and a volume step-up that
        // ends at 0x78.
        kar_set_master_volume((byte) 0x00);
        for (i = 0; i < 16; i++) {
            kar_all_note_off((byte) i);
        }
        try {
            // An interrupt during the pause is swallowed, so the sequence always continues and the
            // thread's interrupt status is not restored.
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        kar_GS_reset();
        for (i = 0; i < 16; i++) {
            kar_all_note_off((byte) i);
        }
        kar_set_key_shift((byte) 0x40);
        kar_set_master_volume((byte) 0x01);
        for (i = 0; i < 16; i++) {
            kar_all_note_off((byte) i);
        }
        kar_set_key_shift((byte) 0x40);
        kar_set_master_volume((byte) 0x78);

        kar_GS_reset();
        kar_set_master_volume((byte) 0x78);
    }

    private int toUnsignedInt(byte x) {
        // Masks to 0..255 so bytes from 0x80 up read as 128 to 255 rather than negative, which is
        // what the below-0x80 range checks rely on.
        return ((int) x) & 0xff;
    }

    private static class EventHandler extends Handler {
        /**
         * Holds the player weakly so queued messages do not keep a discarded player reachable.
         */
        private final WeakReference<MidiPlayer> mWeakPlayer;

        public EventHandler(MidiPlayer mp, Looper looper) {
            super(looper);
            mWeakPlayer = new WeakReference<>(mp);
        }

        @Override
        public void handleMessage(Message msg) {
            MidiPlayer player = mWeakPlayer.get();
            int what = msg.what;
            if(what != MEDIA_NOP) {
                switch (what) {
                    case MEDIA_PREPARED:
                        player.notifyOnPrepared();
                        return;
                    case MEDIA_PLAYBACK_COMPLETE:
                        player.stayAwake(false);
                        player.notifyOnCompletion();
                        return;
                    case MEDIA_BUFFERING_UPDATE:
                        // Worked example: with arg1 500 and a duration of 1000 the percent would
                        // be 50; because getDuration always returns 0 here, the percent stays 0.
                        long bufferPosition = msg.arg1;
                        if (bufferPosition < 0) {
                            bufferPosition = 0;
                        }

                        long percent = 0;
                        long duration = player.getDuration();
                        if (duration > 0) {
                            percent = bufferPosition * 100 / duration;
                        }
                        if (percent >= 100) {
                            percent = 100;
                        }

                        player.notifyOnBufferingUpdate((int) percent);
                        return;
                    case MEDIA_SEEK_COMPLETE:
                        player.notifyOnSeekComplete();
                        return;
                    case MEDIA_ERROR:
                        DebugLog.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                        // When no error listener takes the error, listeners get a completion
                        // callback instead.
                        if (!player.notifyOnError(msg.arg1, msg.arg2)) {
                            player.notifyOnCompletion();
                        }
                        player.stayAwake(false);
                        return;
                    case MEDIA_INFO:
                        if (msg.arg1 == MEDIA_INFO_VIDEO_RENDERING_START) {
                            DebugLog.i(TAG, "Info: MEDIA_INFO_VIDEO_RENDERING_START\n");
                        }
                        player.notifyOnInfo(msg.arg1, msg.arg2);
                        return;
                    default:
                        DebugLog.e(TAG, "Unknown message type " + msg.what);
                }
            }
        }
    }

    /*
     * Called from native code; events are not forwarded.
     */
    private static void postEventFromNative(Object weakThiz, int what,
                                            int arg1, int arg2, Object obj) {
    }

    @SuppressWarnings("unused")
    private static boolean onNativeInvoke(Object weakThiz, int what, Bundle args) {
        return false;
    }

    public interface OnControlMessageListener {
        String onControlResolveSegmentUrl(int segment);
    }

    public interface OnNativeInvokeListener {
        /**
         * Codes and argument keys for the native invoke callback; onNativeInvoke here always
         * returns false.
         */
        int ON_TCP_OPEN = 0x10001;
        int ON_HTTP_OPEN = 0x10002;
        int ON_LIVE_RETRY = 0x10004;
        int ON_CONCAT_RESOLVE_SEGMENT = 0x10000;

        String ARG_URL = "url";
        String ARG_SEGMENT_INDEX = "segment_index";
        String ARG_RETRY_COUNTER = "retry_counter";

        boolean onNativeInvoke(int what, Bundle args);
    }

    @Override
    public void selectChannel(boolean useRightChannel) {
    }

    @Override
    public void setPreferAudioTrack(int audioTrackIndex) {
    }

    public void selectTempo(int tempo) {
        // Passes the value straight to the processor, so a data source must be set first.
        mProcessor.setTempo(tempo);
    }
}
