/*
 * Inflates the fragment_change_up_focus layout as the fragment's view and gives every key and
 * focus callback that BaseFragment declares an empty body, so direction, enter, back, keyboard and
 * other key events reaching it do nothing here.
 */
package app.telremex.BaseLayout;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentChangeUpFocus extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_change_up_focus, container, false);
    }

    @Override
    public void OnDirectionKey(KeyEvent event, int keyCode) {

    }

    @Override
    public void OnKeyboardClick(String text) {

    }

    @Override
    public void OnStartFocus(int index) {

    }

    @Override
    public void OnKeyEnterDown() {

    }

    @Override
    public void OnKeyEnterUp() {

    }

    @Override
    public void OnEnterBack() {

    }

    @Override
    public void OnClearFocus() {

    }

    @Override
    public void OnOtherKey(int keyCode) {

    }

    @Override
    public void OnUpdateStatusSetting() {

    }
}
