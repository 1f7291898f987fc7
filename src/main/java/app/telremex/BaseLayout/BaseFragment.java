/*
 * Base class for the app's fragments. On attach it casts the host activity to OnReplyFocusListener
 * and keeps it, so subclasses can report focus, dialogs, fragment changes, YouTube play or
 * download requests, favourite counts and search text back to the host.
 */
package app.telremex.BaseLayout;

import android.app.Activity;
import android.app.Fragment;

import app.telremex.karaokeMP4SB.OnMainListener;
import app.telremex.params.Song;

public abstract class BaseFragment extends Fragment implements OnMainListener {
    protected OnReplyFocusListener listenerRelpy = null;
    public interface OnReplyFocusListener{
        void OnReplyFocus(String flag, String name);
        void OnShowDialog(String name, int index);
        void OnChangeFragment(String fragment, String flag, String name);
        void OnPlayYouTube(Song song);
        void OnDownYouTube(Song song);
        void OnUpdateFavourity(int count);
        void OnDataSearchFrag(String name);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host implements OnReplyFocusListener, so
        // every host activity must implement it.
        listenerRelpy = (OnReplyFocusListener) activity;
    }
}
