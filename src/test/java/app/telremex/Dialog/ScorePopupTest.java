/*
 * Builds the score view and the star view that the score popup uses, and wires them in the
 * constructor: each status the score view reports is recorded in finished and passed to
 * stateScore.setShowState. Each test calls activatedScore, advances the main looper, and checks
 * the reported statuses. It also checks the width of the star view's lit child after a fixed
 * layout, and the value that SaveValueScore stored.
 */
package app.telremex.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.telremex.CustomView.ScoreLayout.SaveValueScore;
import app.telremex.Dialog.ScoreLayout.ScoreKaraokeView;
import app.telremex.Dialog.ScoreLayout.StateScoreView;

/** The score popup's views, wired as ScoreDialog wires them (ScoreDialog itself waits for MainActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScorePopupTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ScoreKaraokeView scoreView = new ScoreKaraokeView(context);
	private final StateScoreView stateScore = new StateScoreView(context);
	/**
	 * Empty while a count-up is still running; holds one status for each finished score.
	 */
	private final List<Integer> finished = new ArrayList<>();

	public ScorePopupTest() {
		scoreView.setOnScoreKaraokeListener(status -> {
			finished.add(status);
			stateScore.setShowState(status);
		});
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Offers exactly 1000x100 and lays out at the measured size. Child 1's width is then the lit
	 * share: status 3 gives 300 px of the 500 the view takes, and status 5 gives all 500.
	 */
	private int litWidth() {
		stateScore.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		stateScore.layout(0, 0, stateScore.getMeasuredWidth(), stateScore.getMeasuredHeight());
		return stateScore.getChildAt(1).getWidth();
	}

	@Test
	public void professionalScoreCountsUpThenLightsItsStars() {
		scoreView.activatedScore(57, true);
		idle(100);
		assertTrue(finished.isEmpty());
		// At 100 ms a score of 57 is still counting, so no status has come and nothing is lit.
		assertEquals(0, litWidth());
		idle(2000);
		assertEquals(List.of(3), finished);
		assertEquals(500, stateScore.getMeasuredWidth());
		assertEquals(300, litWidth());

		// A second score on the same views: 250 ends at status 5 and fills the whole 500 px.
		scoreView.activatedScore(250, true);
		idle(2000);
		assertEquals(List.of(3, 5), finished);
		assertEquals(500, litWidth());
	}

	@Test
	public void funScoreFlattersAndNeverShowsTheSameTwiceInARow() {
		SaveValueScore saved = new SaveValueScore(context);
		scoreView.activatedScore(20, false);
		idle(2000);
		// A fun score of 20 stores 68 and reports status 4. The same raw score again stores 69, so
		// two scores in a row differ.
		assertEquals(68, saved.loadScoreValue());
		assertEquals(List.of(4), finished);
		scoreView.activatedScore(20, false);
		// Read without idling, so the value is stored when activatedScore is called, before the
		// count-up runs.
		assertEquals(69, saved.loadScoreValue());

		// at exit MainActivity clears it; the next fun score starts afresh
		saved.clearScoreValue();
		scoreView.activatedScore(20, false);
		// After clearScoreValue the same raw 20 gives 68 again.
		assertEquals(68, saved.loadScoreValue());
	}
}
