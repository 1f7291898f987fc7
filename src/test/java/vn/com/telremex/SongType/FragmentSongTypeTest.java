package vn.com.telremex.SongType;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.Listener.IBaseFragment;
import app.telremex.database.DBInterface;
import app.telremex.params.Song;
import com.cytaro.youtubeFrag.MyYouTubeInfo;
import vn.com.telremex.cloudkaraoke.R;

/** The genre screen lists the fixed lists and the database's genres, and a tap opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp-port-xhdpi")
public class FragmentSongTypeTest {

    public static class Host extends Activity implements BaseFragment.OnReplyFocusListener, IBaseFragment {
        String opened;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(R.id.fragmentLayout);
            setContentView(root);
            getFragmentManager().beginTransaction().replace(R.id.fragmentLayout, new FragmentSongType(), "SONGTYPE").commitNow();
        }

        public void onClickItem(Song song, String id, String fragment, String title, int pos, float x, float y) {
            opened = fragment + " " + id + " " + title;
        }

        public void OnReplyFocus(String flag, String name) { }
        public void OnShowDialog(String name, int index) { }
        public void OnChangeFragment(String fragment, String flag, String name) { }
        public void OnPlayYouTube(Song song) { }
        public void OnDownYouTube(Song song) { }
        public void OnUpdateFavourity(int count) { }
        public void OnDataSearchFrag(String name) { }
        public void onFirstClick(Song song, String key, int pitch, float x, float y) { }
        public void OnSingerLink(boolean isFeature, String singerName, int[] type) { }
        public void OnClickFavourite(Song song, boolean isFavourite, String key) { }
        public void onMoveSong(ArrayList<Song> songs) { }
        public void onDeleteSong(Song song, String key, int tag) { }
        public void onPlaySong(Song song, String key, int pitch, float x, float y) { }
        public void OnChangeSetting(int value, int key, boolean isCheck) { }
        public void OnNameSearch(String s, String key) { }
        public void OnRealYouTube_Click(MyYouTubeInfo song, int type) { }
        public void OnHideKeyBoard() { }
        public void OnShowLyric() { }
    }

    @Test
    public void genresAreListedAndATapOpensOne() throws Exception {
        android.app.Application context = RuntimeEnvironment.getApplication();
        try (InputStream in = context.getAssets().open("database.db")) {
            context.getDatabasePath("database.db").getParentFile().mkdirs();
            Files.copy(in, context.getDatabasePath("database.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        idle();
        GridView grid = host.findViewById(R.id.gridview_image);
        // Remix and the two .xls lists, then the seed database's five genres
        assertEquals(8, grid.getAdapter().getCount());

        View cell = grid.getChildAt(3).findViewById(R.id.singerGlowView);
        long t = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("SONGTYPE 1 Nhạc Trẻ", host.opened);
        DBInterface.DBCloseDatabase(context);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
