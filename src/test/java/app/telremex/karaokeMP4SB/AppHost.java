package app.telremex.karaokeMP4SB;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import android.util.DisplayMetrics;
import android.view.View;

import com.example.android.bluetoothlegatt.BluetoothLeService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
		Application app = RuntimeEnvironment.getApplication();
		// the internet check (8.8.8.8, www.google.com) asks this machine unless -Dkaraoke.server names one
		if (System.getProperty("karaoke.server") == null) MyApplication.checkNetHost = MyApplication.checkNetName = "localhost";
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

	/** The phone is on Wi-Fi: Wi-Fi on, the active network a connected Wi-Fi one. */
	public static void onWifi() {
		Application app = RuntimeEnvironment.getApplication();
		((WifiManager) app.getSystemService(Application.WIFI_SERVICE)).setWifiEnabled(true);
		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Storage mounted, holding the start clips that an earlier start downloaded (the intro
	 * CLIPS_H/000/00002.mkv, a second long, and the idle clip 036/03603.mkv, a minute), at the sizes the app checks.
	 */
	public static void withStartClips() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String clips = MyApplication.rootPath + "/MyDATA/KARAOKE/CLIPS_H";
		String[][] files = {{"/000/00002.mkv", "3671555", "1000"}, {"/036/03603.mkv", "10403008", "60000"}};
		for (String[] f : files) {
			File clip = new File(clips + f[0]);
			clip.getParentFile().mkdirs();
			try (RandomAccessFile out = new RandomAccessFile(clip, "rw")) {
				out.setLength(Long.parseLong(f[1]));
			}
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(Integer.parseInt(f[2]), 0));
		}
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

	/** Draws the window into a PNG file. */
	public File shoot(String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		if (root.getWidth() != dm.widthPixels || root.getHeight() != dm.heightPixels) {
			root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, dm.widthPixels, dm.heightPixels);
		}
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target/shots");
		dir.mkdirs();
		File out = new File(dir, name + ".png");
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		return out;
	}
}
