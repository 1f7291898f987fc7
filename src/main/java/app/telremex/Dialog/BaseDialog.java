package app.telremex.Dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Base of the app's popups. The layout of getIdLayout() is added over the given window's content
 * as a full-screen overlay (window.addContentView, as DialogItemPackInfo does) and removed again.
 * Keys arrive from the activity or fragment through OnReceiveDpadFromMain. A positive
 * getTimerShow() closes the popup by itself; 0 or -1 keeps it until it is dismissed.
 * OnFinishDialog is reported on every dismissal (a choice, a key, the timer); after a faded
 * dismissDialog() it comes once the caller's code has run, so a subclass may dismiss first and
 * still tell its own listener afterwards.
 */
public abstract class BaseDialog {
    private String TAB = "BaseDialog";

    private Context context;
    private Window window;
    private View mainView = null;
    private boolean isShowing = false;
    private boolean transListener = true;
    private int idDialog = 0;
    private OnBaseDialogListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable runHide = new Runnable() {
        @Override
        public void run() {
            MyLog.d(TAB, "=timer hide=" + idDialog);
            dismissDialogAuto();
        }
    };

    private Runnable runFinish = new Runnable() {
        @Override
        public void run() {
            finishDialog();
        }
    };

    public BaseDialog(Context context, Window window) {
        this.context = context;
        this.window = window;
    }

    public interface OnBaseDialogListener {
        void OnShowDialog();
        void OnFinishDialog();
    }

    public void setOnBaseDialogListener(OnBaseDialogListener listener) {
        this.listener = listener;
    }

    public void setIdDialog(int idDialog) {
        this.idDialog = idDialog;
    }

    public int getIdDialog() {
        return idDialog;
    }

    /**
     * true (the default): the overlay takes every touch its views leave, so nothing behind it
     * reacts. false: touches pass through to the screen behind, as for the volume and score
     * popups.
     */
    protected void setTransListener(boolean transListener) {
        this.transListener = transListener;
    }

    protected abstract int getIdLayout();

    /**
     * Milliseconds before the popup closes by itself; 0 or less keeps it open.
     */
    protected abstract int getTimerShow();

    /**
     * Binds the inflated layout; the view returned is shown, null shows the inflated one.
     */
    protected abstract View getView(View view);

    protected abstract void OnShow();

    protected abstract void OnDismiss();

    protected abstract void OnReceiveDpad(KeyEvent event, int keyCode);

    /**
     * Runs when the getTimerShow() period ends.
     */
    protected void dismissDialogAuto() {
        dismissDialog();
    }

    /**
     * The layout is inflated and bound at every show, so getIdLayout() may change between shows.
     */
    public void showDialog() {
        if (window == null) return;
        if (mainView != null) {
            if (isShowing) return;
            // dismissed, not yet finished
            finishDialog();
        }
        View view = LayoutInflater.from(context).inflate(getIdLayout(), null);
        View bound = getView(view);
        mainView = bound != null ? bound : view;
        if (transListener) {
            mainView.setClickable(true);
        }
        window.addContentView(mainView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_download));
        isShowing = true;
        MyLog.d(TAB, "=showDialog=" + idDialog);

        OnShow();
        if (listener != null) {
            listener.OnShowDialog();
        }
        startTimerHide();
    }

    public void dismissDialog() {
        dismissDialog(true);
    }

    /**
     * animation true fades the overlay out; OnDismiss and OnFinishDialog then run on the next
     * turn of the main loop, after the caller's own code (e.g. a listener told of the choice that
     * closed the popup). false removes the overlay and finishes at once, e.g. to show the same
     * dialog again with another layout.
     */
    public void dismissDialog(boolean animation) {
        if (mainView == null) return;
        handler.removeCallbacks(runHide);
        if (!animation) {
            hideToast();
            finishDialog();
        } else if (isShowing) {
            isShowing = false;
            final View view = mainView;
            Animation animaFaceOut = AnimationUtils.loadAnimation(context, R.anim.fade_out_download);
            view.startAnimation(animaFaceOut);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeView(view);
                }
            }, animaFaceOut.getDuration());
            handler.post(runFinish);
        }
    }

    /**
     * Takes the overlay off the screen at once; the dialog is finished by the next dismissDialog.
     */
    public void hideToast() {
        if (mainView != null) {
            removeView(mainView);
        }
    }

    private void removeView(View view) {
        if (view.getParent() != null) {
            view.clearAnimation();
            ((ViewManager) view.getParent()).removeView(view);
        }
    }

    private void finishDialog() {
        handler.removeCallbacks(runHide);
        handler.removeCallbacks(runFinish);
        mainView = null;
        isShowing = false;
        MyLog.d(TAB, "=finishDialog=" + idDialog);

        OnDismiss();
        if (listener != null) {
            listener.OnFinishDialog();
        }
    }

    /**
     * Keys reach the subclass only while the popup is shown.
     */
    public void OnReceiveDpadFromMain(KeyEvent event, int keyCode) {
        if (isShowing) {
            OnReceiveDpad(event, keyCode);
        }
    }

    /**
     * Starts the auto-hide period again; subclasses call it on each key or hover.
     */
    protected void startTimerHide() {
        handler.removeCallbacks(runHide);
        if (isShowing && getTimerShow() > 0) {
            handler.postDelayed(runHide, getTimerShow());
        }
    }
}
