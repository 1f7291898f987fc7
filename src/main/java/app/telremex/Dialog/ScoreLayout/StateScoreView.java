package app.telremex.Dialog.ScoreLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rating under the score: five dark stars with the earned ones lit (StarGroupView over a
 * StarDarkView and a StarLightView, which it adds itself).
 */
public class StateScoreView extends StarGroupView {

    public StateScoreView(Context context) {
        super(context);
        initView(context);
    }

    public StateScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StateScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        addView(new StarDarkView(context));
        addView(new StarLightView(context));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // five square stars: as tall as given, unless that is wider than the space
        int h = Math.min(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(widthMeasureSpec) / 5);
        setMeasuredDimension(5 * h, h);
    }

    /**
     * status is the number of stars to light, 0..5.
     */
    public void setShowState(int status) {
        setWidthStarLight(status * 20);
    }
}
