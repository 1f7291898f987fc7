/*
 * Main screen activity that fetches an authentication token over HTTPS in the background and
 * stores it in AppSettings before playback or a data switch goes ahead. ProcessTokenTask builds a
 * JSON body holding a product key derived from a device identifier, posts it, and parses the reply
 * for an errorMessage or a token. On the UI thread its onPostExecute either continues (plays the
 * song or saves the switched identifier) or starts a fresh task, counting failures in
 * countFailedStart. After RETRY_TIME failed retries it stops, shows a toast and falls back. Two
 * other helpers refresh the server list under a shared flag and receive progress results from a
 * service.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.Dialog.Setting.FragmentSettingFontKaraoke;
import app.telremex.Dialog.Setting.FragmentSettingHotPiano;
import app.telremex.Dialog.Setting.FragmentSettingLauncher;
import app.telremex.Dialog.Setting.FragmentSettingScore;
import app.telremex.Dialog.Setting.FragmentSettingStatus;
import app.telremex.Dialog.Setting.FragmentSettingStatusIP;
import app.telremex.Dialog.Setting.FragmentSettingVocal;
import app.telremex.Dialog.UpdateLayout.LoadPlaylistDialog;
import app.telremex.Dialog.UpdateLayout.UpdateDialog;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.params.Song;
import app.telremex.utils.AppSettings;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

/**
 * Implements many fragment, dialog, Bluetooth and network callback interfaces, so those components
 * report back to this one activity.
 */
public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener,
		PortraitSearchView.OnPortraitSearchViewListener, KeyBoardFragment.OnKeyBoardFragmentListener,
		FragmentSettingScore.OnFragmentScoreListener, FragmentSettingVocal.OnFragmentVocalListener,
		FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
		FragmentSettingLauncher.OnFragmentlauncherListener,
		FragmentSettingStatus.OnFragmentSettingStatusListener, FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
		FragmentKaraoke.OnKaraokeFragmentListener, IKaraokeListener,
		USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener, LoadPlaylistDialog.LoadPlaylistDialogListener,
		FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
		BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback, MenuSettingFragment.OnMenuSettingFragmentListener,
		FragmentControlMicro.OnFragmentControlMicroListener,
		FragmentControlMicroChange.OnFragmentControlMicroChangeListener, InfoFragment.OnInfoFragmentListener,
		FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {


	private Context									context;
	/**
	 * True only while a token request is running; doInBackground sets it and onPostExecute clears
	 * it on the UI thread.
	 */
	private boolean									startCheckToken	= false;
	private ProcessTokenTask						processTokenTask;
	/**
	 * Shared by every ProcessTokenTask in a retry chain, so the count survives from one task
	 * instance to the next.
	 */
	private int										countFailedStart;
	/**
	 * Public, static and not final, so other code can change the retry limit for every later
	 * chain.
	 */
	public static int								RETRY_TIME	= 3;

	/**
	 * Runs in one of two modes picked by flagTokenSwich: switch mode reports failures as distinct
	 * strings, while normal mode returns null for any failure and plays playingSongm on success.
	 */
	private class ProcessTokenTask extends AsyncTask<Void, Void, String> {
		private long	wowzaTime			= 0;
		private String	urlPath;
		private Song	playingSongm;
		/**
		 * onOff picks the identifier in switch mode: true uses the stored Wi-Fi key, false uses
		 * serialKey.
		 */
		private boolean	flagTokenSwich		= false;
		private boolean	onOff				= false;
		private String	serialKey			= "";
		/**
		 * Holds the exception text from the last failed attempt, so a final failure in switch mode
		 * can show it in the toast.
		 */
		private String	messageException	= "";

		@Override
		protected String doInBackground(Void... voids) {
			BufferedReader reader = null;
			try {
				messageException = "";
				startCheckToken = true;
				// In switch mode with MyApplication.flagNet false, no request is sent and "OK" is
				// returned at once; reader stays null in that case.
				if (flagTokenSwich) {
					if (!MyApplication.flagNet) {
						return "OK";
					}
				}
				MyLog.e("MainActivity", "================ GET TOKEN =============");
				MyLog.e("MainActivity", "urlPath = " + urlPath);
				HttpPost httppost = new HttpPost(urlPath);
				AppSettings myLauncherSettings = AppSettings.getInstance(getApplicationContext());
				if (flagTokenSwich) {
					String mID = "";
					if (onOff) {
						mID = myLauncherSettings.getKeyWIFI();
					} else {
						// The literal "SPECIAL" stands in for the stored Wi-Fi key, and serialKey
						// itself is overwritten, so a retry or the later save in onPostExecute
						// uses the real key.
						if (serialKey.equals("SPECIAL")) {// For case SPECIAL mID
							serialKey = myLauncherSettings.getKeyWIFI();
						}
						mID = serialKey;
					}
					MyLog.e("MainActivity", "flagTokenSwich -- onOff = " + onOff);
					MyLog.e("MainActivity", "flagTokenSwich -- mID = " + mID);
					// JSON INPUT
					String productKey = "";
					// Identifiers shorter than 32 characters go through generateMD5 first; for
					// example a 17-character MAC-style string is hashed, while a 32-character key
					// goes straight to codingProductkey.
					productKey = MyApplication.codingProductkey(mID.length() < 32 ? generateMD5(mID) : mID);
					String messageInput = "{\"productKey\":\"" + productKey + "\",";
					messageInput += "\"firstTime\":\"true\"";
					messageInput += "}";
					StringEntity se = new StringEntity(messageInput, "utf-8");
					httppost.setEntity(se);
					httppost.setHeader("Accept", "application/json");
					httppost.setHeader("Content-type", "application/json");
					HttpClient httpClient = MyApplication.getNewSSLHttpClient();
					HttpResponse response = httpClient.execute(httppost);

					HttpEntity entity = response.getEntity();
					InputStream inputStream = entity.getContent();
					reader = new BufferedReader(new InputStreamReader(inputStream));
					StringBuilder builder = new StringBuilder();
					String line = "";
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					String result = builder.toString();
					MyLog.d(" ", "response in GET TOKEN, length = " + result.length());
					// An empty body or "[]" counts as a failure, which onPostExecute then retries.
					if (result.equals("") || result.equals("[]")) {
						return "no response";
					}
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(result);
					} catch (Exception e) {
						e.printStackTrace();
						// Invalid JSON in switch mode returns "not active" as its own result
						// instead of reaching the outer catch.
						return "not active";
					}

					String errMsg = jsonObject.optString("errorMessage");
					MyLog.i(" ", "errMsg = " + errMsg);
					if (!errMsg.equals("") && !errMsg.equals("[]")) {
						// Any error message containing "block" collapses to "BLOCK", which
						// onPostExecute treats as final with no retry; other messages are returned
						// as they are, so they can end up in the toast.
						if (errMsg.contains("block")) {
							return "BLOCK";
						} else {
							return errMsg;
						}
					} else {
						String token = jsonObject.optString("token");
						if (token.equals("") || token.equals("[]")) {
							return "no token";
						}
						MyLog.i(" ", "token received");
						// Success stores the token and sets the authenticated flag before "OK" is
						// returned, so the code run by onPostExecute sees the new token.
						myLauncherSettings.saveAuthenToken(token);
						myLauncherSettings.saveFlagAuthen(true);
						return "OK";
					}
				}
				// Normal mode always identifies the device by its saved Wi-Fi MAC address, which a
				// successful switch-mode run may have replaced.
				String mID = "";
				mID = myLauncherSettings.getWifiMacAddress();
				MyLog.e("MainActivity", "normal -- mID = " + mID);
				// JSON INPUT
				String productKey = "";
				productKey = MyApplication.codingProductkey(mID.length() < 32 ? generateMD5(mID) : mID);
				String messageInput = "{\"productKey\":\"" + productKey + "\",";
				messageInput += "\"firstTime\":\"true\"";
				messageInput += "}";
				StringEntity se = new StringEntity(messageInput, "utf-8");
				httppost.setEntity(se);
				httppost.setHeader("Accept", "application/json");
				httppost.setHeader("Content-type", "application/json");
				HttpClient httpClient = MyApplication.getNewSSLHttpClient();
				HttpResponse response = null;
				response = httpClient.execute(httppost);
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();
				reader = new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder builder = new StringBuilder();
				String line = "";
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				String result = builder.toString();
				MyLog.d(" ", "response in GET TOKEN, length = " + result.length());
				if (result.equals("") || result.equals("[]")) {
					// In normal mode every failure returns null, so onPostExecute cannot tell an
					// empty reply from an error message or a missing token.
					return null;
				}
				JSONObject jsonObject = new JSONObject(result);
				String errMsg = jsonObject.optString("errorMessage");
				MyLog.i(" ", "errMsg = " + errMsg);
				if (!errMsg.equals("") && !errMsg.equals("[]")) {
					return null;
				} else {
					String token = jsonObject.optString("token");
					if (token.equals("") || token.equals("[]")) {
						return null;
					}
					MyLog.i(" ", "token received");
					myLauncherSettings.saveAuthenToken(token);
					myLauncherSettings.saveFlagAuthen(true);
					return "OK";
				}
			} catch (Exception e) {
				messageException = e.getMessage();
				e.printStackTrace();
				return null;
			} finally {
				// The empty catch also absorbs the failure when reader was never opened, as on the
				// early "OK" return.
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Cleared before any branch, so a retry started below sets it again in its own
			// doInBackground.
			startCheckToken = false;
			if (flagTokenSwich) {
				if (result != null && !result.equals("")) {
					if (result.equals("OK")) {
						countFailedStart = 0;
						AppSettings myLauncherSettings = AppSettings.getInstance(getApplicationContext());
						if (onOff) {
							myLauncherSettings.saveWifiMacAddress(myLauncherSettings.getKeyWIFI());
						} else {
							myLauncherSettings.saveEverBluetooth(true);
							myLauncherSettings.saveWifiMacAddress(serialKey);
						}
					} else if (result.equals("BLOCK")) {
						countFailedStart = 0;
					} else {
						// The first attempt fails at count 0 and raises it to 1; failures at 1 and
						// 2 raise it to 3; the next failure sees 3 >= RETRY_TIME and gives up, so
						// there are four attempts in all.
						if (countFailedStart >= RETRY_TIME) {
							countFailedStart = 0;
							if (!onOff) {
								makeToastMessage(context.getResources().getString(vn.com.telremex.cloudkaraoke.R.string.switch_free_err) + "\n" + result, 2000);
								// Only when onOff is false does a final failure show
								// switch_free_err plus the result and call
								// processSwitchDataFree(true, null); with onOff true the chain
								// just stops.
								processSwitchDataFree(true, null);
							}
							return;
						}
						countFailedStart += 1;
						// A fresh task is created because an AsyncTask instance can execute only
						// once; the thread pool lets it run alongside other tasks.
						processTokenTask = new ProcessTokenTask(getURLToken(), onOff, serialKey);
						processTokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				} else {
					if (countFailedStart >= RETRY_TIME) {
						MyLog.e("MainActivity", "messageException = " + messageException);
						countFailedStart = 0;
						if (!onOff) {
							makeToastMessage(messageException, 2000);
							processSwitchDataFree(true, null);
						}
						return;
					}
					countFailedStart += 1;
					processTokenTask = new ProcessTokenTask(getURLToken(), onOff, serialKey);
					processTokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			} else {
				// Normal mode treats any non-null result other than "OK" the same as null, and
				// retries with the same song and wowzaTime.
				if (result != null && !result.equals("")) {
					if (result.equals("OK")) {
						countFailedStart = 0;
						// Playback starts only once the token has been saved.
						playAudioVideoSong(playingSongm);
					} else {
						if (countFailedStart >= RETRY_TIME) {
							countFailedStart = 0;
							makeToastMessage(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.authen_3));
							// After the last retry fails, karaokeHandleStop(true) stops the
							// karaoke session and the authen_3 message is shown.
							karaokeHandleStop(true);
							return;
						}
						countFailedStart += 1;
						processTokenTask = new ProcessTokenTask(getURLToken(), wowzaTime, playingSongm);
						processTokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				} else {
					if (countFailedStart >= RETRY_TIME) {
						countFailedStart = 0;
						makeToastMessage(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.authen_3));
						karaokeHandleStop(true);
						return;
					}
					countFailedStart += 1;
					processTokenTask = new ProcessTokenTask(getURLToken(), wowzaTime, playingSongm);
					processTokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		}
	}

	/**
	 * Holds a URL, a result type, a time value and a song, all set only through its constructor.
	 */
	private class ProcessAuthenTask extends AsyncTask<Void, Void, String> {
		private String	urlPath			= "";
		private int		resultType		= 0;
		private long	wowzaTime			= 0;
		private Song	playingSongm;

		public ProcessAuthenTask(String urlPathInput, int resultInput, long wowzaTimeInput,Song playingSongmInput) {
			urlPath = urlPathInput;
			resultType = resultInput;
			wowzaTime = wowzaTimeInput;
			playingSongm = playingSongmInput;
		}
	}

	/**
	 * MyApplication.isProcessUpdateServer is set on the worker thread and cleared in
	 * onPostExecute, so it stays true for the whole of processGetListFromServer.
	 */
	private class ProcessListServer extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... success) {
			MyApplication.isProcessUpdateServer = true;
			processGetListFromServer();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			MyApplication.isProcessUpdateServer = false;
			super.onPostExecute(result);
		}
	}

	/**
	 * Results arrive on the thread of the Handler given to the constructor.
	 */
	private class ProcessPictureReceiver extends ResultReceiver {

		public ProcessPictureReceiver(Handler handler) {
			super(handler);
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			super.onReceiveResult(resultCode, resultData);
			// Result codes other than 4444 get no handling beyond the superclass call.
			if (resultCode == 4444) {
				// progress value is read but not used
				resultData.getInt("progress", 0);
			}
		}
	}
}
