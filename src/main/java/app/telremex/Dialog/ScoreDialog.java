/*
 * Dialog that shows a karaoke score for 10000 ms and raises MyApplication.isFocusDialog while it
 * is open. showScore stores the score and its flag, then shows the dialog. OnShow passes the
 * stored values to ScoreKaraokeView.activatedScore. When the score view reports that it has
 * finished, the status is passed to the StateScoreView.
 */
package app.telremex.Dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import app.telremex.Dialog.ScoreLayout.ScoreKaraokeView;
import app.telremex.Dialog.ScoreLayout.StateScoreView;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class ScoreDialog extends  BaseDialog{
    @SuppressWarnings("unused")
    private String TAB = "ScoreDialog";

    public ScoreDialog(Context context, Window win) {
        super(context, win);
        setTransListener(false);
    }

    //-------------set score
    private int mCurRealScore = 0;
    private boolean mShowReal = false;
    private ScoreKaraokeView scoreView;
    private StateScoreView stateScore;

    @Override
    protected void OnReceiveDpad(KeyEvent event, int keyCode) {

    }

    @Override
    protected View getView(View mainView) {
        stateScore = (StateScoreView) mainView.findViewById(R.id.stateScoreView);
        scoreView = (ScoreKaraokeView) mainView.findViewById(R.id.ScoreView);
        // The score view's finish callback passes its status directly to the state view.
        scoreView.setOnScoreKaraokeListener(new ScoreKaraokeView.OnScoreKaraokeListener() {
            @Override
            public void OnScoreFinished(int status) {
                stateScore.setShowState(status);
            }
        });
        return mainView;
    }

    @Override
    protected int getTimerShow() {
        return 10000;
    }

    @Override
    protected int getIdLayout() {
        return R.layout.dialog_score;
    }

    @Override
    protected void OnShow() {
        MyApplication.isFocusDialog = true;
        scoreView.activatedScore(mCurRealScore, mShowReal);
    }

    @Override
    protected void OnDismiss() {
        MyApplication.isFocusDialog = false;
        // After this, OnShow depends on getView having run again to set scoreView before the next
        // show; otherwise it dereferences null.
        scoreView = null;
    }

    //-------------PUBLIC FUNCTION------------------------

    public void showScore(int curRealScore, boolean showReal) {
        // The fields are set before showDialog so that OnShow reads these values.
        mCurRealScore = curRealScore;
        mShowReal = showReal;
        super.showDialog();
    }
}
