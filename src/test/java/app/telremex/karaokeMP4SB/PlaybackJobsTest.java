package app.telremex.karaokeMP4SB;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.telremex.database.DBInterface;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;
import app.telremex.utils.AppSettings;
import app.telremex.utils.FileManager;

import com.telremex.network.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import vn.com.telremex.ColorLyric.LoadColorLyric;
import vn.com.telremex.cloudkaraoke.R;
import vn.com.telremex.services.AudioEncryptDecrypt;

/**
 * Songs play on a phone without internet, from the data it keeps: a MIDI song from a lyric package
 * (LYRIC/*.zip) through the synthesiser with its colour lyric, an MP3 song from its downloaded file
 * (DATA/<id>) through the audio player, a song of the user's own (.kar); the queue moves on when a
 * song ends, and the idle video plays when none is left. Offline, a touch on a row of the database
 * songs asks for a network (free-data mode), so those are chosen as the row's enter key does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppHost.PORTRAIT)
public class PlaybackJobsTest {
	private AppHost host;
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private File root;
	private TextView line1;
	private final String[] settings = {MyApplication.checkNetHost, MyApplication.checkNetName, MyApplication.new_serverAuthen, MyApplication.new_portAuthen};
	private final int checkNetPort = MyApplication.checkNetPort;
	private final int scoreSetting = MyApplication.ScoreSetting;

	@Before
	public void phoneWithoutInternet() throws Exception {
		noInternet();
		MainActivity.listIDs.clear();
		MainActivity.playingSong = null;
		MainActivity.boolShowKaraoke = false;
		MyApplication.selectedAudioTrack = 1;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = new File(MyApplication.rootPath, "MyDATA");
		clip(new File(root, "KARAOKE/CLIPS_H/000/00002.mkv"), 3671555L, 1000);
		clip(new File(root, "KARAOKE/CLIPS_H/036/03603.mkv"), 10403008L, 60000);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@After
	public void close() {
		host.close();
		AppSettings.getInstance(host.activity).clearPlaylingList(); // the queue the app saved for its next start
		MyApplication.checkNetHost = settings[0];
		MyApplication.checkNetName = settings[1];
		MyApplication.new_serverAuthen = settings[2];
		MyApplication.new_portAuthen = settings[3];
		MyApplication.checkNetPort = checkNetPort;
		// the score key's mode: the app's settings object (AppSettings.getInstance) outlives the app, and a new start reads it
		MyApplication.ScoreSetting = scoreSetting;
		AppSettings.getInstance(host.activity).saveScoreSetting(scoreSetting);
	}

	private void start() {
		host = AppHost.start();
		noInternet();
		settleUntil(() -> ((ListView) host.activity.findViewById(R.id.listview)).getCount() > 0);
		line1 = host.activity.findViewById(R.id.txtLyricLine1);
	}

	@Test
	public void midiSongPlaysWithItsColourLyricThenTheQueueMovesOnToAnMp3Song() throws Exception {
		lyricPackage(new File(root, "LYRIC/000001.zip"), 1, asset("COLORLYRIC/000001.mid"));
		smkaSong(new File(root, "DATA/000005"), 5, 3000);
		start();

		queue(1);
		queue(5);
		waitForSong(1);
		assertEquals(5, MainActivity.listIDs.get(0).getId());
		// the synthesiser plays the song: its time advances, the lyric follows it
		playTo(3700);
		assertEquals("Cùng hát vang lên", line1.getText().toString());
		assertEquals("Vui ca nào", ((TextView) host.activity.findViewById(R.id.txtLyricLine2)).getText().toString());
		assertEquals("Cùng hát ".length(), sung(line1));

		// at its end (9.5 s) the next song plays through the audio player, with its own lyric
		playTo(9400);
		waitForSong(5);
		ShadowMediaPlayer audio = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(MyApplication.rootPath + "/TMP_MKA"), audio.getDataSource());
		assertTrue(playing(audio));
		assertEquals("Giấc mơ", line1.getText().toString());

		// then nothing is left: the lyric is cleared and the idle video plays
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		DataSource idle = DataSource.toDataSource(root + "/KARAOKE/CLIPS_H/036/03603.mkv");
		settleUntil(() -> idle.equals(players.get(players.size() - 1).getDataSource()) && playing(players.get(players.size() - 1)));
		assertEquals(null, MainActivity.playingSong);
		assertEquals("", line1.getText().toString());
		assertTrue(playing(players.get(players.size() - 1)));
	}

	@Test
	public void aSongTouchedInTheMySongListIsQueuedAndPlaysThroughTheSynthesiser() throws Exception {
		// a song the user keeps on the phone, <name>_<singer>.kar (MainActivity.checkTabMySong)
		File kar = new File(MyApplication.mySongPath, "Bài Của Tôi_Ca Sĩ.kar");
		kar.getParentFile().mkdirs();
		Files.write(kar.toPath(), levelOne(asset("COLORLYRIC/000001.mid")));
		start();
		host.activity.showSongFragment("MYSONG");
		ListView[] list = new ListView[1];
		settleUntil(() -> (list[0] = host.activity.findViewById(R.id.listview)).getChildCount() > 0 && ((Song) list[0].getItemAtPosition(0)).isMySong());
		View row = list[0].getChildAt(0).findViewById(R.id.GlowView);
		row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)));
		tap(row);
		waitForSong(400000);
		assertEquals("Bài Của Tôi", MainActivity.playingSong.getName());
		int time = host.activity.getTimePlayer();
		host.settle(500);
		assertTrue(host.activity.getTimePlayer() > time);
		assertEquals("Xin chào các bạn", line1.getText().toString());
	}

	@Test
	public void pauseRepeatNextVocalVolumeAndStopActOnThePlayerThatPlays() throws Exception {
		lyricPackage(new File(root, "LYRIC/000001.zip"), 1, asset("COLORLYRIC/000001.mid"));
		smkaSong(new File(root, "DATA/000005"), 5, 60000);
		start();
		queue(1);
		queue(5);
		waitForSong(1);
		host.settle(600); // keys closer together than the app takes are ignored
		playTo(3700);

		// pause: the synthesiser's time stands still, and the lyric with it
		int paused = host.activity.getTimePlayer();
		key(KeyEvent.KEYCODE_MEDIA_PAUSE);
		host.settle(1000);
		assertEquals("Cùng hát vang lên", line1.getText().toString());
		key(KeyEvent.KEYCODE_MEDIA_PLAY);
		int resumed = host.activity.getTimePlayer();
		assertTrue(resumed >= paused && resumed < paused + 200);

		// repeat: the song plays again from its start
		host.settle(1000);
		tap(host.activity.findViewById(R.id.portraitRepeat));
		waitForSong(1);
		assertTrue(host.activity.getTimePlayer() < 2000);

		// next: the queue moves on to the MP3 song in the audio player; pause and vocal act on it
		host.settle(1500);
		key(KeyEvent.KEYCODE_MEDIA_NEXT);
		waitForSong(5);
		ShadowMediaPlayer audio = players.get(players.size() - 1);
		assertTrue(playing(audio));
		host.settle(600);
		key(KeyEvent.KEYCODE_MEDIA_PAUSE);
		assertFalse(playing(audio));
		host.settle(600);
		key(KeyEvent.KEYCODE_MEDIA_PLAY);
		assertTrue(playing(audio));
		assertEquals(0f, audio.getLeftVolume(), 0f); // the whole song, on the right channel
		host.settle(1000);
		key(KeyEvent.KEYCODE_F12);
		assertEquals(0f, audio.getRightVolume(), 0f); // the music alone
		assertEquals(1f, audio.getLeftVolume(), 0f);

		AudioManager audioManager = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(volume + 1, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

		// stop: nothing is left to play; the lyric is cleared
		host.settle(1600);
		key(KeyEvent.KEYCODE_MEDIA_STOP);
		assertEquals(null, MainActivity.playingSong);
		assertFalse(playing(audio));
		assertEquals("", line1.getText().toString());
	}

	@Test
	public void withInternetAVideoSongWaitsForTheServersConsentAndIsDroppedWhenRefused() throws Exception {
		start();
		File video = new File(root, "KARAOKE/USER/KTV/3.mkv");
		Files.write(video.toPath(), new byte[100]);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// the internet comes; the song server (MyApplication.new_serverAuthen) is this machine, and it refuses
		MyApplication.checkNetName = "localhost";
		MyApplication.flagNet = true;
		MyApplication.new_serverAuthen = "localhost";
		try (ServerSocket closed = new ServerSocket(0)) {
			MyApplication.new_portAuthen = String.valueOf(closed.getLocalPort());
		}
		Song song = DBInterface.DBSearchSongID("3", "0", host.activity).get(0);
		assertEquals(AppConfig.MEDIA_TYPE.VIDEO, song.getMediaType());
		host.activity.onClickItem(song, "", "SONG", "", -1, 0, 0);
		settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Lỗi xác thực, không phát được bài hát", ShadowToast.getTextOfLatestToast());
		assertEquals(null, MainActivity.playingSong);
		for (ShadowMediaPlayer player : players)
			assertNotEquals(DataSource.toDataSource(video.getPath()), player.getDataSource());
	}

	@Test
	public void withTheScoreOnASongEndsInItsScoreOverTheScreenThatClosesByItself() throws Exception {
		lyricPackage(new File(root, "LYRIC/000001.zip"), 1, asset("COLORLYRIC/000001.mid"));
		MainActivity.mSyncHeader.setScore((byte) 0);
		start();
		key(KeyEvent.KEYCODE_F1); // the remote's score key: the fun score
		queue(1);
		waitForSong(1);
		playTo(9400);
		settleUntil(() -> host.activity.findViewById(R.id.stateScoreView) != null);
		assertEquals(View.INVISIBLE, host.activity.findViewById(R.id.container).getVisibility());
		View stars = host.activity.findViewById(R.id.stateScoreView);
		assertEquals(0, ((android.view.ViewGroup) stars).getChildAt(1).getWidth());
		host.settle(3000); // the score counts up, then its stars light (a fun score flatters: 60 or more, three stars at least)
		assertTrue(((android.view.ViewGroup) stars).getChildAt(1).getWidth() >= stars.getWidth() * 3 / 5);
		settleUntil(() -> host.activity.findViewById(R.id.stateScoreView) == null); // shown for 10 s
		assertEquals(View.VISIBLE, host.activity.findViewById(R.id.container).getVisibility());
		MainActivity.mSyncHeader.setScore((byte) 0);
	}

	@Test
	public void theQueueOfAnAppThatEndedIsOfferedAtTheNextStartUnlessTheExitQuestionEndedIt() throws Exception {
		lyricPackage(new File(root, "LYRIC/000001.zip"), 1, asset("COLORLYRIC/000001.mid"));
		smkaSong(new File(root, "DATA/000005"), 5, 60000);
		start();
		queue(1);
		waitForSong(1);
		queue(5);
		queue(2);

		host.close(); // without the exit question: at the next start Yes restores the queue, which plays on
		startAgain();
		host.tap(host.activity.findViewById(R.id.buttonLeft), 0.5f, 0.5f);
		waitForSong(5);
		assertEquals(1, MainActivity.listIDs.size());
		assertEquals(2, MainActivity.listIDs.get(0).getId());

		host.close(); // No: the queue stays empty
		startAgain();
		host.tap(host.activity.findViewById(R.id.buttonRight), 0.5f, 0.5f);
		assertTrue(MainActivity.listIDs.isEmpty());
		assertEquals(null, MainActivity.playingSong);

		// the exit question's Yes (the app ends its process: the test notes it instead)
		queue(1);
		waitForSong(1);
		queue(2);
		SecurityManager system = System.getSecurityManager();
		int[] exit = {-1};
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			key(KeyEvent.KEYCODE_BACK);
			host.settle(500); // the question is laid out as time passes
			host.tap(host.activity.findViewById(R.id.buttonLeft), 0.5f, 0.5f);
		} finally {
			System.setSecurityManager(system);
		}
		assertEquals(0, exit[0]);
		startAgain(); // nothing is offered
		assertEquals(null, host.activity.findViewById(R.id.buttonLeft));
	}

	@Test
	public void afterAnIdleMinuteAPianoSongOfTheDiscPlaysUntilTheStopKeyOrAChosenSongReplacesIt() throws Exception {
		lyricPackage(new File(root, "LYRIC/000001.zip"), 1, asset("COLORLYRIC/000001.mid"));
		// the disc: its song table (KARAOKE/MEGIDX, the DISC section's too, with its FIRST10W) places the piano
		// songs 2 and 8 (ZONETOUCHTYPE 1) in MEGMID1 and MEGVOL1
		File idx = new File(root, "KARAOKE/DISC/IDX");
		idx.mkdirs();
		byte[] midi = new byte[300];
		for (int i = 0; i < midi.length; i++)
			midi[i] = (byte) i;
		Files.write(new File(idx, "MEGMID1").toPath(), midi);
		Files.write(new File(idx, "MEGVOL1").toPath(), new byte[600]);
		ByteBuffer megidx = ByteBuffer.allocate(24 + 2 * 29).order(ByteOrder.LITTLE_ENDIAN);
		megidx.put("MIDX".getBytes()).putInt(0).putInt(0).putInt(0).putInt(0).putInt(2);
		for (int id : new int[] {2, 8}) // id, typeABC 0 | MEGMID1 << 4, MIDI at id * 10 (3 bytes), 100 bytes, MEGVOL1, audio at id * 20, 200 bytes, no clips, one stream
			megidx.putInt(id).put((byte) 0x10).putShort((short) (id * 10)).put((byte) 0).putInt(100).put((byte) 1).putShort((short) (id * 20)).put((byte) 0).putInt(200).putLong(0).put((byte) 0);
		Files.write(new File(root, "KARAOKE/MEGIDX").toPath(), megidx.array());
		Files.write(new File(idx, "MEGIDX").toPath(), megidx.array());
		Files.write(new File(idx, "FIRST10W").toPath(), asset("FIRST10W"));
		DataSource tmp2 = DataSource.toDataSource(MyApplication.rootPath + "/TMP2");
		ShadowMediaPlayer.addMediaInfo(tmp2, new ShadowMediaPlayer.MediaInfo(60000, 0));
		start();

		// a minute without a song: the piano song's MIDI (TMP1) and audio (TMP2) are cut out of the disc's files, the audio plays
		assertTrue(host.settleUntil(() -> MainActivity.playingSong != null, 70000));
		int id = MainActivity.playingSong.getId();
		assertTrue(id == 2 || id == 8);
		assertArrayEquals(Arrays.copyOfRange(midi, id * 10, id * 10 + 100), Files.readAllBytes(new File(MyApplication.rootPath, "TMP1").toPath()));
		ShadowMediaPlayer piano = players.stream().filter(p -> tmp2.equals(p.getDataSource())).findFirst().get();
		settleUntil(() -> playing(piano));
		assertTrue(playing(piano));

		host.settle(600);
		key(KeyEvent.KEYCODE_MEDIA_STOP); // the stop key ends it
		assertEquals(null, MainActivity.playingSong);
		assertFalse(playing(piano));

		// the user leaves the app at once: no piano song plays behind the app on top; back in it (its home screen), the
		// idle minute starts again, and the user opens the song list
		host.controller.pause();
		assertFalse(host.settleUntil(() -> MainActivity.playingSong != null, 65000));
		host.controller.resume();
		host.activity.showSongFragment("SONG");
		settleUntil(() -> host.activity.findViewById(R.id.listview) != null);
		// the next idle minute plays one again; a song chosen meanwhile replaces it
		assertTrue(host.settleUntil(() -> MainActivity.playingSong != null, 70000));
		ShadowMediaPlayer again = players.stream().filter(p -> tmp2.equals(p.getDataSource())).reduce((a, b) -> b).get();
		settleUntil(() -> playing(again));
		assertTrue(again != piano && playing(again));
		queue(1);
		waitForSong(1);
		assertFalse(playing(again));
	}

	/** Starts the app in a new process, its queue empty; waits for the intro to end. */
	private void startAgain() {
		MainActivity.listIDs.clear();
		MainActivity.playingSong = null;
		MainActivity.boolShowKaraoke = false;
		start();
		settleUntil(() -> host.activity.findViewById(R.id.layout_NewTitle).getVisibility() == View.VISIBLE);
	}

	/** Waits until the song plays, its time running and its lyric shown. */
	private void waitForSong(int id) throws InterruptedException {
		settleUntil(() -> MainActivity.playingSong != null && MainActivity.playingSong.getId() == id
				&& host.activity.getTimePlayer() > 0);
		// the lyric loads on a background thread: wait for it in real time, the song's clock almost still
		for (int i = 0; i < 300 && line1.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(50);
		}
	}

	/** Lets time pass until the condition holds (or 10 s). */
	private void settleUntil(BooleanSupplier condition) {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			host.settle(100);
	}

	/** Lets the phone's clock run until the player's time reaches the given one. */
	private void playTo(int millis) {
		while (host.activity.getTimePlayer() < millis)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static boolean playing(ShadowMediaPlayer player) {
		return player.getState() == ShadowMediaPlayer.State.STARTED;
	}

	private void key(int code) {
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A song file as the user keeps it: the MIDI file scrambled as MainActivity.DecryptLevel1 reads it (key 0). */
	private static byte[] levelOne(byte[] plain) {
		byte[] key = {(byte) 0xff, 0, 0, (byte) 0xff};
		byte[] out = new byte[plain.length];
		for (int i = 0; i < plain.length; i++)
			out[i] = (byte) ((((plain[i] ^ key[i % 4]) & 0x0f) | (~plain[i] & 0xf0)) - 100);
		return out;
	}

	private static int sung(TextView line) {
		Spanned text = (Spanned) line.getText();
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		return spans.length == 0 ? 0 : text.getSpanEnd(spans[0]);
	}

	/** The phone has no internet: the app's internet check (MyApplication.checkNet*) reaches nothing. */
	private static void noInternet() {
		MyApplication.checkNetHost = "localhost";
		MyApplication.checkNetPort = 0;
		MyApplication.checkNetName = "no-internet.invalid";
		MyApplication.flagNet = false;
	}

	/**
	 * A start clip as an earlier start downloaded it (the app keeps it only at its full size); the
	 * phone's player plays it for the given time.
	 */
	private static void clip(File file, long size, int millis) throws Exception {
		file.getParentFile().mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
			f.setLength(size);
		}
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
	}

	/** Chooses the song in the song list as its row's enter does (FragmentSongPortrait). */
	private void queue(int id) {
		ListView list = host.activity.findViewById(R.id.listview);
		for (int i = 0; i < list.getCount(); i++) {
			Song song = (Song) list.getItemAtPosition(i);
			if (song.getId() == id)
				host.activity.onClickItem(song, "", "SONG", "", -1, 0, 0);
		}
	}

	private static byte[] asset(String name) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
			return in.readAllBytes();
		}
	}

	/**
	 * A lyric package as LoadColorLyric reads it: "LYRM", the song count, the index offset, one
	 * 16 byte entry (id, note type, offset, size), then "ESCA" and the song's MIDI file, gzipped and
	 * scrambled with the song's password (the reverse of LoadColorLyric.DecryptLyricData).
	 */
	private static void lyricPackage(File file, int id, byte[] midi) throws Exception {
		ByteArrayOutputStream gzip = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
			out.write(midi);
		}
		byte[] data = gzip.toByteArray();
		String password = String.format("%06d", id);
		int length = password.length() + 32;
		Method scramble = LoadColorLyric.class.getDeclaredMethod("PasswordByteEncryptDecrypt", byte.class, int.class, int.class, Boolean.class);
		scramble.setAccessible(true);
		for (int i = 0; i < data.length; i++) {
			int key = i % length;
			byte plain = (byte) (data[i] ^ (key < password.length() ? ~password.charAt(key) : 0));
			data[i] = (byte) scramble.invoke(new LoadColorLyric(null, null), plain, key, length, true);
		}
		byte[] head = new byte[28];
		head[0] = 'L';
		head[1] = 'Y';
		head[2] = 'R';
		head[3] = 'M';
		ByteUtils.int32LToBytes(head, 4, 1);
		ByteUtils.int32LToBytes(head, 8, 12);
		ByteUtils.int32LToBytes(head, 12, id);
		ByteUtils.int32LToBytes(head, 20, 28);
		ByteUtils.int32LToBytes(head, 24, 4 + data.length);
		file.getParentFile().mkdirs();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(head);
		out.write("ESCA".getBytes(StandardCharsets.US_ASCII));
		out.write(data);
		Files.write(file.toPath(), out.toByteArray());
	}

	/**
	 * A downloaded song as the play path reads it: "SMKA", then a zip of its audio (TMP_MKA, which
	 * the phone's player plays for the given time) and lyric (TMP_LYR), encrypted (AudioEncryptDecrypt).
	 */
	private static void smkaSong(File file, int id, int millis) throws Exception {
		String lyric = "<lyric><line><word time=\"0\">Giấc </word><word time=\"900\">mơ</word></line></lyric>";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MyApplication.rootPath + "/TMP_MKA"), new ShadowMediaPlayer.MediaInfo(millis, 0));
		File dir = Files.createTempDirectory("song").toFile();
		File mka = new File(dir, "TMP_MKA"), lyr = new File(dir, "TMP_LYR"), zip = new File(dir, "zip");
		Files.write(mka.toPath(), new byte[1000]);
		Files.write(lyr.toPath(), lyric.getBytes(StandardCharsets.UTF_8));
		FileManager.zip(new File[] {mka, lyr}, zip);
		byte[] data = Files.readAllBytes(zip.toPath());
		AudioEncryptDecrypt.EncryptCloudKarData(data, 0, data.length, id, 0);
		byte[] smka = new byte[4 + data.length];
		ByteUtils.int32ToBytes(smka, 0, 0x534D4B41);
		System.arraycopy(data, 0, smka, 4, data.length);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), smka);
	}
}
