/*
 * Shows the colour lyric for each song the activity starts. OnMain_NewSong clears the lines,
 * cancels any earlier load and runs a LoadColorLyric task on the thread pool. When that task
 * delivers a Lyrics, a self-reposting runnable on the main handler reads the player time every 40
 * ms and paints the current line with its sung part coloured, plus the next line. stopKaraoke,
 * OnMain_PausePlay and onDestroyView end that loop by removing the posted runnable. The lyrics and
 * line views are shared by all these paths, and showTime draws nothing while either is null.
 */
package vn.com.telremex.ColorLyric;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.karaokeMP4SB.OnColorLyricListener;
import app.telremex.params.Song;

import vn.com.telremex.cloudkaraoke.R;

/**
 * The colour lyric over the video: the line being sung and the next one, the words already sung
 * in colour. The time comes from the activity's player (getTimePlayer), read every TIME_STEP ms.
 */
public class FragmentKaraoke extends Fragment implements OnColorLyricListener {
    private String TAB = "FragmentKaraoke";
    /**
     * 40 ms gives 25 redraws a second.
     */
    private static final int TIME_STEP = 40;
    private static final int COLOR_SUNG = Color.rgb(0, 160, 255);

    public interface OnKaraokeFragmentListener {
        void OnBackKaraoke();
        void OnRootClick();
        int getTimePlayer();
    }

    private OnKaraokeFragmentListener listener;
    private MagicTextView txtLine1;
    private MagicTextView txtLine2;
    private Song currentSong;
    private LoadColorLyric loadColorLyric;
    private Lyrics lyrics;
    private int midiShifTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run posts the next one, so a chain lasts until removeCallbacks. Starting a second chain
     * without removing the first would double the redraws.
     */
    private final Runnable showTimeRunnable = new Runnable() {
        @Override
        public void run() {
            showTime();
            handler.postDelayed(this, TIME_STEP);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement OnKaraokeFragmentListener.
        listener = (OnKaraokeFragmentListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_karaoke, container, false);
        // A missing key reads as 0, while a fragment created without arguments throws here.
        midiShifTime = getArguments().getInt("midiShifTime");
        txtLine1 = (MagicTextView) view.findViewById(R.id.txtLyricLine1);
        txtLine2 = (MagicTextView) view.findViewById(R.id.txtLyricLine2);
        // The 3 dp stroke is converted to pixels, e.g. density 2.0 gives 6 px.
        float stroke = getResources().getDisplayMetrics().density * 3;
        txtLine1.setStroke(stroke, Color.BLACK);
        txtLine2.setStroke(stroke, Color.BLACK);
        // Called after both line views are found, because OnMain_SwitchFont returns early while
        // txtLine1 is null.
        OnMain_SwitchFont();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnRootClick();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Ends the redraw loop together with the view.
        handler.removeCallbacks(showTimeRunnable);
        super.onDestroyView();
    }

    public void setCurrectSong(Song song) {
        currentSong = song;
    }

    /** Clears the lines and stops following the player, also a load still running. */
    public void stopKaraoke() {
        MyLog.d(TAB, "=stopKaraoke=");
        handler.removeCallbacks(showTimeRunnable);
        if (loadColorLyric != null)
            loadColorLyric.cancel(true);
        loadColorLyric = null;
        lyrics = null;
        if (txtLine1 != null) {
            txtLine1.setText("");
            txtLine2.setText("");
        }
    }

    private void showTime() {
        if (lyrics == null || txtLine1 == null)
            return;
        int time = listener.getTimePlayer();
        // The line index is chosen from the player time. getSungLength gives how many leading
        // characters to colour, e.g. 5 on "hello world" colours "hello"; 0 or less leaves the line
        // uncoloured.
        int index = lyrics.getLineIndex(time);
        SpannableString line = new SpannableString(lyrics.getLineText(index));
        int sung = lyrics.getSungLength(index, time);
        if (sung > 0)
            line.setSpan(new ForegroundColorSpan(COLOR_SUNG), 0, sung, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtLine1.setText(line);
        // The second view previews the following line.
        txtLine2.setText(lyrics.getLineText(index + 1));
    }

    /**
     * Loads the lyric of the song that starts: type 1 an XML lyric file, type 2 a MIDI file, with
     * the tempo step chosen for the player. A song without a file (id 0 and nulls) only clears.
     */
    @Override
    public boolean OnMain_NewSong(int id, int mediaType, int index, String fileName, String ledMidiName, int type, int tempo) {
        MyLog.d(TAB, "=OnMain_NewSong=id=" + id + "=fileName=" + fileName + "=type=" + type + "=tempo=" + tempo);
        // The lines are cleared before any check, so a song without a file (id 0 and nulls) still
        // blanks the lyric.
        stopKaraoke();
        if (fileName == null || getActivity() == null)
            return false;
        Song song = currentSong;
        // The song set by setCurrectSong is used only when its id matches; otherwise a bare Song
        // carrying just the id is passed to the loader.
        if (song == null || song.getId() != id) {
            song = new Song();
            song.setId(id);
        }
        loadColorLyric = new LoadColorLyric(getActivity(), getActivity().getWindow());
        loadColorLyric.setData(song, index, true, midiShifTime, fileName, ledMidiName, type, tempo);
        loadColorLyric.setOnLoadColorLyricListener(new LoadColorLyric.OnLoadColorLyricListener() {
            @Override
            public void OnReceiveColorData(Lyrics result, String statusResult) {
                MyLog.d(TAB, "=OnReceiveColorData=" + (result != null) + "=status=" + statusResult);
                // The field is cleared so that a later stopKaraoke does not cancel a finished
                // task. A null result shows nothing, and a Lyrics result is drawn at once, with
                // the loop starting from there.
                loadColorLyric = null;
                lyrics = result;
                if (lyrics != null)
                    showTimeRunnable.run();
            }
        });
        loadColorLyric.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return true;
    }

    @Override
    public void OnMain_GetTimeAgain() {
        showTime();
    }

    @Override
    public void OnMain_SwitchFont() {
        if (txtLine1 == null)
            return;
        Typeface typeface = Typeface.DEFAULT_BOLD;
        // Bold default unless the Roboto Black setting is chosen; that font is loaded from the
        // assets on each switch.
        if (MyApplication.intFontKaraoke == MyApplication.FONT_ROBOTOBLACK)
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ROBOTOBLACK.ttf");
        txtLine1.setTypeface(typeface);
        txtLine2.setTypeface(typeface);
    }

    /**
     * false when the player pauses, true when it plays on (MainActivity.karaokeHandlePausePlay):
     * the lines stand still meanwhile, since a paused MIDI player's time reads 0.
     */
    @Override
    public void OnMain_PausePlay(boolean playing) {
        // Pending posts are removed first, so that resuming never runs two chains at the same
        // time.
        handler.removeCallbacks(showTimeRunnable);
        if (playing && lyrics != null)
            showTimeRunnable.run();
    }

    /**
     * These events from the activity change nothing in the lyric view.
     */
    @Override
    public void OnMain_setCntPlaylist(int cntPlaylist) {
    }

    @Override
    public void OnMain_setNextSongPlaylist(String songName, int cntWaitSong) {
    }

    @Override
    public void OnMain_ChangeSearchState(boolean isSearchMode) {
    }

    @Override
    public void OnMain_VocalSinger(boolean isVocal) {
    }

    @Override
    public void OnMain_Dance(boolean visible) {
    }

    @Override
    public void OnMain_CallVideoDefault() {
    }
}
