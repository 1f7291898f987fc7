package app.telremex.Dialog.Setting;

import android.app.Fragment;

/**
 * Launcher settings page; the Launcher tile opens FragmentSettingLauncher2, so only the listener
 * that the activity implements lives here.
 */
public class FragmentSettingLauncher extends Fragment {

	/**
	 * Told when MyApplication.LaucherSetting has changed.
	 */
	public interface OnFragmentlauncherListener {
		void OnUpdateLauncherStatus();
	}
}
