package app.telremex.BaseLayout;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Passes the host's key and focus events down to an ExampleViewGroup that is found by id in its
 * layout.
 */
public class FragmentExample extends BaseFragment {
    /*
     * Example: Path Fragment -> Layout Fragment -> View -> ViewGroup Include View (Need send KeyUp and KeyDown to ViewGroup for handle)
     * */

    private ExampleViewGroup viewGroup;

    private String TAB = "FragmentExample";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_example, container, false);
        // The layout must hold an ExampleViewGroup with this id; otherwise viewGroup is null and
        // every key handler below throws.
        viewGroup = view.findViewById(R.id.exampleViewGroup1);
        viewGroup.setOnBaseViewGroupListener(new BaseViewGroup.OnBaseViewGroupListener() {
            @Override
            public void OnBaseGroupClick(BaseViewGroup viewGroup) {
                if(listenerRelpy != null) {

                }
            }

            @Override
            public void OnBaseGroupChangeFocus(BaseView view) {//Callback when change focus on ViewGroup

            }
        });
        return view;
    }

    /**
     * Only the four D-pad codes move focus; any other code is ignored here.
     */
    @Override
    public void OnDirectionKey(KeyEvent event, int keyCode) {//Example: handle direction keys and send them to ViewGroup
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                viewGroup.getBottomChildFocus();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                viewGroup.getLeftChildFocus();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                viewGroup.getRightChildFocus();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                viewGroup.getTopChildFocus();
                break;
            }
        }
    }

    @Override
    public void OnKeyboardClick(String text) {

    }

    /**
     * The index is ignored; focus goes back to the child that OnClearFocus saved.
     */
    @Override
    public void OnStartFocus(int index) {
        viewGroup.getSaveFocusChild();
    }

    /**
     * Down and up are sent separately so the group can show the pressed state before it handles
     * the click.
     */
    @Override
    public void OnKeyEnterDown() {//Example: handler Key Down and Send Key Down to ViewGroup
        viewGroup.enterDownChildView();
    }

    @Override
    public void OnKeyEnterUp() {//Example: handler Key UP and Send Key UP to ViewGroup
        viewGroup.enterUpChildView();
    }

    @Override
    public void OnEnterBack() {

    }

    /**
     * Stores the focused child before focus leaves, so that OnStartFocus can restore it.
     */
    @Override
    public void OnClearFocus() {
        viewGroup.saveFocusChild();
    }

    @Override
    public void OnOtherKey(int keyCode) {

    }

    @Override
    public void OnUpdateStatusSetting() {

    }

}
