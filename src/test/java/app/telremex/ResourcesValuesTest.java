/*
 * Opens each resource the way the comment above its test names, and asserts only that it opens and
 * holds what the code relies on. NATIVE graphics mode makes bitmap decoding and typeface loading
 * run real native code.
 */
package app.telremex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashSet;

import javax.net.ssl.KeyManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import vn.com.telremex.cloudkaraoke.R;

/** The values, raw files and assets the code reads, opened the way the code opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class ResourcesValuesTest {
	private final Resources res = RuntimeEnvironment.getApplication().getResources();
	/**
	 * Asset handles come from the application that Robolectric runs; the key stores, fonts and WAV
	 * all load through them.
	 */
	private final AssetManager assets = RuntimeEnvironment.getApplication().getAssets();

	// MyApplication.getNewSSLHttpClient: both BKS stores load with their strings, and the client key opens with ssl_key_pass
	@Test
	public void sslKeystoresOpenWithThePasswordsInStrings() throws Exception {
		// The key store and the key manager are both opened with ssl_key_pass; the trust store
		// uses its own string.
		KeyStore keyStore = load("ssl/client-keystore.bks", res.getString(R.string.ssl_key_pass));
		KeyStore trustStore = load("ssl/client-truststore.bks", res.getString(R.string.ssl_trust_pass));
		// KeyManagerFactory.init throws if that password does not recover the store's private
		// keys, so reaching the next line proves it.
		KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).init(keyStore, res.getString(R.string.ssl_key_pass).toCharArray());
		// The trust store holds exactly one entry.
		assertEquals(1, trustStore.size());
	}

	private KeyStore load(String path, String password) throws Exception {
		// BKS is the Bouncy Castle store type. load throws when the password fails the store's
		// integrity check.
		KeyStore store = KeyStore.getInstance("BKS");
		try (InputStream in = assets.open(path)) {
			store.load(in, password.toCharArray());
		}
		return store;
	}

	// MainActivity: String.format(getString(update_dialog_update_fmt, sType, version, revision, totalSongs))
	@Test
	public void updateFormatTakesTheArgumentsTheCodePasses() {
		// getString with arguments formats once, and the outer String.format formats the result
		// again with no arguments. The text must therefore survive a second pass. Revision 7 is
		// passed but not checked.
		String message = String.format(res.getString(R.string.update_dialog_update_fmt, "DISC", 3, 7, 12000));
		assertTrue(message, message.contains("DISC") && message.contains("3") && message.contains("12000"));
	}

	// MainActivity.OnChangeFragment / OnClickFragmentControlMicro_btnOption tell items apart by their label
	@Test
	public void labelsComparedByValueAreDistinct() {
		// Each inner array is one group whose labels the code tells apart by value. Putting them
		// in a set makes any two equal texts shrink the size, for example 7 instead of 8.
		int[][] groups = {
				{R.string.setting_Base_Score, R.string.setting_Base_Vocal, R.string.setting_Base_Launcher, R.string.setting_Base_Piano,
						R.string.setting_Base_HotPiano, R.string.setting_Base_Status, R.string.setting_Base_StatusIP, R.string.setting_Base_Font},
				{R.string.setting_Hight_Wifi, R.string.setting_Hight_Hotspot, R.string.setting_Hight_Device, R.string.setting_Hight_Greeting},
				{R.string.Micro_16, R.string.Micro_17, R.string.Micro_18, R.string.Micro_19},
				{R.string.settinf_piano_6, R.string.settinf_piano_7, R.string.settinf_piano_4, R.string.setting_Device_Title, R.string.setting_Launcher_title1},
				{R.string.hide_search_song, R.string.hide_search_singer, R.string.hide_search_musician, R.string.hide_search_number,
						R.string.hide_search_playlist, R.string.hide_search_favourity},
				{R.string.setting_font_on, R.string.setting_font_off}};
		for (int[] group : groups) {
			HashSet<String> labels = new HashSet<>();
			for (int id : group) labels.add(res.getString(id));
			// The message lists the labels that stayed distinct, which shows which text repeats.
			assertEquals(Arrays.toString(labels.toArray()), group.length, labels.size());
		}
	}

	// MainActivity.onResume / SingerItemView decode the raw images; views load the fonts; playMusic opens Recording2.wav by fd
	@Test
	public void rawImagesFontsAndMediaLoad() throws Exception {
		// decodeResource returns null for data it cannot decode, so a non-null result proves the
		// image decodes.
		assertNotNull(BitmapFactory.decodeResource(res, R.raw.defaultsong));
		assertNotNull(res.getDrawable(R.raw.a1));
		for (String font : new String[] {"Roboto-Bold", "ROBOTOBLACK", "ROBOTOBLACK_new", "Roboto-BlackItalic", "roboto_italic"}) {
			// createFromAsset throws when the font asset is missing or unreadable.
			assertNotNull(Typeface.createFromAsset(assets, "fonts/" + font + ".ttf"));
		}
		// openFd needs the asset stored uncompressed. A length over 44, the size of a canonical
		// WAV header, means there is audio data after the header.
		assertTrue(assets.openFd("Recording2.wav").getLength() > 44);
	}
}
