package app.telremex.karaokeMP4SB;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import app.zalsalio.Search.PortraitSearchView;

import com.example.android.bluetoothlegatt.BluetoothLeService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The phone around the app under Robolectric: starts the launcher activity as the system does,
 * binds the app's own bound service, lets background work and timers run, and turns the screen when
 * the app asks for another orientation.
 */
public final class AppHost {
	public static final String PORTRAIT = "w360dp-h640dp-port-xhdpi";
	public static final String LANDSCAPE = "w640dp-h360dp-land-xhdpi";

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;

	private AppHost(ActivityController<MainActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	/** Starts MainActivity from its launcher intent, as a phone held upright does. */
	public static AppHost start() {
		if (Boolean.getBoolean("log")) ShadowLog.stream = System.out;
		// the screen draws its frames as time passes; Robolectric's own choreographer moved the clock on a frame for each one
		// asked for, so a running marquee (the title bar's song names, real widths under NATIVE) ran the clock on by itself
		ShadowChoreographer.setPaused(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's shared storage
		// the search bar's layout is static: a new process starts it on the song list
		PortraitSearchView.SaveLayout = PortraitSearchView.SONG;
		Application app = RuntimeEnvironment.getApplication();
		clip(app, "000/00002.mkv", 3671555L, "00002.mp4");
		clip(app, "036/03603.mkv", 10403008L, "03603.mp4");
		// the internet check (8.8.8.8, www.google.com) asks this machine unless -Dkaraoke.server or the test names one
		if (System.getProperty("karaoke.server") == null && "8.8.8.8".equals(MyApplication.checkNetHost))
			MyApplication.checkNetHost = MyApplication.checkNetName = "localhost";
		// a new process holds no song list cached from another app's database
		MyApplication.resetCursorEmptySearch();
		MyApplication.resetCursorEmptySearchOffline();
		Intent service = new Intent(app, BluetoothLeService.class);
		BluetoothLeService le = Robolectric.buildService(BluetoothLeService.class, service).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), le.onBind(service));
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		String launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
		main.setClassName(app, launcher);
		AppHost host = new AppHost(Robolectric.buildActivity(MainActivity.class.getName().equals(launcher) ? MainActivity.class : null, main).setup());
		host.settle();
		return host;
	}

	/**
	 * The intro and idle clips as an earlier start fetched them from the app's server (the app only
	 * downloads them; full-sized, so that it keeps them); the phone's player plays each for a second.
	 */
	private static void clip(Application app, String name, long size, String asset) {
		File file = new File(MyApplication.rootPath + "/MyDATA/KARAOKE/CLIPS_H/" + name);
		try (InputStream in = app.getAssets().open(asset)) {
			file.getParentFile().mkdirs();
			Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
				f.setLength(size);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** The phone is on Wi-Fi: Wi-Fi on, the active network a connected Wi-Fi one. */
	public static void onWifi() {
		Application app = RuntimeEnvironment.getApplication();
		((WifiManager) app.getSystemService(Application.WIFI_SERVICE)).setWifiEnabled(true);
		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Bluetooth is on and the phone's audio (A2DP) profile answers. */
	public static void withBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, Shadow.newInstanceOf(BluetoothA2dp.class));
	}

	/** Runs the main looper, timers and background tasks for a while, as time passes on the phone. */
	public void settle() {
		settle(3000);
	}

	public void settle(long millis) {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			turnToRequestedOrientation();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Closes the app for good, as the user does on leaving it, so that none of its timers outlive the test. */
	public void close() {
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the service the app started last, as the system does (Robolectric only records the start). */
	public void runStartedService() throws Exception {
		List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
		Intent intent = started.get(started.size() - 1);
		Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
		Robolectric.buildService(type, intent).create().startCommand(0, 1);
		settle();
	}

	/** Settles until done holds, for at most millis; tells whether it came. */
	public boolean settleUntil(BooleanSupplier done, long millis) {
		for (long t = 0; t < millis && !done.getAsBoolean(); t += 100) settle(100);
		return done.getAsBoolean();
	}

	private void turnToRequestedOrientation() {
		int requested = activity.getRequestedOrientation();
		int now = activity.getResources().getConfiguration().orientation;
		String to = null;
		if (requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && now != Configuration.ORIENTATION_PORTRAIT) to = PORTRAIT;
		if (requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && now != Configuration.ORIENTATION_LANDSCAPE) to = LANDSCAPE;
		if (to == null) return;
		RuntimeEnvironment.setQualifiers(to);
		controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
	}

	/** A finger taps the shown screen at a point of a view (fractions of its width and height), then time passes. */
	public void tap(View v, float fx, float fy) {
		draw();
		View root = activity.getWindow().getDecorView();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() * fx, y = at[1] + v.getHeight() * fy;
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** Draws the window into a PNG file. */
	public File shoot(String name) throws Exception {
		Bitmap bmp = draw();
		File dir = new File("target/shots");
		dir.mkdirs();
		File out = new File(dir, name + ".png");
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		return out;
	}

	/** Lays out and draws the window as the screen shows it (views that place their parts while drawing need it). */
	private Bitmap draw() {
		View root = activity.getWindow().getDecorView();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		if (root.getWidth() != dm.widthPixels || root.getHeight() != dm.heightPixels) {
			root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, dm.widthPixels, dm.heightPixels);
		}
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		return bmp;
	}
}
