/*
 * Builds one song row through AdapterSearchSong.getView and lays it out 1200 px wide. It draws the
 * row into a Canvas that records each string drawn, then checks that the song's name, its singer
 * and its place in the playlist appear. The Playlist singleton is filled with two songs before the
 * adapter is built and cleared before the assertions.
 */
package app.telremex.Fragment.Song;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Singer;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;
import com.telremex.karaoke.Playlist;
import vn.com.telremex.cloudkaraoke.R;

/** A row of the song list shows the song's name, its singer and its number in the playlist. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w640dp-h360dp-land-xhdpi")
public class AdapterSearchSongTest {

    /**
     * Uses id for both the id and index5, and the same text for both Singer arguments.
     */
    private static Song song(int id, String name, String singer) {
        Song song = new Song();
        song.setId(id);
        song.setIndex5(id);
        song.setName(name);
        song.setSinger(new Singer(singer, singer));
        song.setMediaType(AppConfig.MEDIA_TYPE.SINGER);
        return song;
    }

    @Test
    public void rowShowsNameSingerAndPlaylistNumber() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // MyApplication is not the running application here (the config names the plain
        // Application), so its static default drawable is filled by hand.
        MyApplication.drawableDefault1 = new ColorDrawable(0xFF808080);
        Song queued = song(42, "Ha Noi mua thu", "My Tam");
        // Clearing first leaves exactly two songs in the shared playlist. queued is second, so its
        // number is 2.
        Playlist.getInstance().clear();
        Playlist.getInstance().add(song(7, "Diem xua", "Khanh Ly"));
        Playlist.getInstance().add(queued);
        ArrayList<Song> list = new ArrayList<>();
        list.add(queued);
        AdapterSearchSong adapter = new AdapterSearchSong(activity, R.layout.item_song_list, list, "",
                Robolectric.buildActivity(MainActivity.class).get());

        // A null convertView makes the adapter build a new row, and the FrameLayout supplies its
        // layout params.
        View row = adapter.getView(0, null, new FrameLayout(activity));
        // Width is exactly 1200 and height is unspecified, so the row picks its own height. The
        // bitmap below uses that height.
        row.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1200, row.getMeasuredHeight());
        final StringBuilder drawn = new StringBuilder();
        // Text can reach the canvas through drawText or drawTextRun, so both are recorded. Each
        // piece is wrapped in brackets so that [2] matches a whole drawn string, not a digit
        // inside another.
        row.draw(new Canvas(Bitmap.createBitmap(1200, row.getMeasuredHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append('[').append(text).append(']');
            }

            @Override
            public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd,
                    float x, float y, boolean isRtl, Paint paint) {
                drawn.append('[').append(text.subSequence(start, end)).append(']');
            }
        });
        // Cleared before the assertions, so a failure still leaves the singleton empty for later
        // tests.
        Playlist.getInstance().clear();
        // The message is the recorded text, so a failure shows everything that was drawn.
        assertTrue(drawn.toString(), drawn.toString().contains("[Ha Noi mua thu]"));
        assertTrue(drawn.toString(), drawn.toString().contains("[My Tam]"));
        assertTrue(drawn.toString(), drawn.toString().contains("[2]"));
    }
}
