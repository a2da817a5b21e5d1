/*
 * Drives one offline game through the real screens in the zh-rCN locale. Each screen's button is
 * clicked, and next rebuilds the activity that screen started from its recorded intent. The
 * session passed under extra "a" is read back to check the deal. After all three players have seen
 * their words, the spy's grid cell is voted out and the result texts are checked against the
 * session's two words. The steps must run in this order, because each screen exists only once the
 * previous one has started it.
 */
package com.talnero.whoisspy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnero.whoisspy.activity.MainActivity;
import com.talnero.whoisspy.activity.SetNumActivity;
import com.talnero.whoisspy.activity.StartActivity;
import com.talnero.whoisspy.activity.TakePhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A whole offline game from the app's start: home, setup, dealing, and a round voted to its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GameFlowTest {

	/**
	 * Robolectric does not launch started activities. This takes the next intent from the shadow,
	 * loads its component class and builds it with setup, which runs create through resume. If
	 * nothing was started, the intent is null and the call fails with a NullPointerException
	 * rather than an assertion.
	 */
	private static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// asSubclass makes a non-activity class name fail with ClassCastException instead of
			// building the wrong type.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void offlineGameFromStartToResult() {
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		start.findViewById(R.id.bt_dan_ji).performClick();
		SetNumActivity setup = (SetNumActivity) next(start);
		// The setup screen starts with its stored defaults, and the assertion below expects them
		// to deal three players.
		setup.findViewById(R.id.bt_start_game).performClick();

		TakePhotoActivity dealing = (TakePhotoActivity) next(setup);
		GameSession session = (GameSession) dealing.getIntent().getSerializableExtra("a");
		assertEquals(3, session.playerList.size());
		for (int i = 0; i < 3; i++) {
			// One flip-and-confirm pass per player. If fewer than three passes run, next(dealing)
			// finds no started round screen.
			dealing.findViewById(R.id.iv_pai_down).performClick();
			dealing.findViewById(R.id.bt_ji_zhu_le).performClick();
		}
		MainActivity round = (MainActivity) next(dealing);

		int spy = 0;
		// Type 2 marks the spy; if the deal held no spy, get would throw
		// IndexOutOfBoundsException.
		while (round.players.get(spy).type != 2) {
			spy++;
		}
		GridView grid = round.findViewById(R.id.gv_game);
		// The index serves as both position and id, and getChildAt works because all three cells
		// are laid out.
		grid.performItemClick(grid.getChildAt(spy), spy, spy);
		PopupWindow vote = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		vote.getContentView().findViewById(R.id.bt_tou_yes).performClick();
		// Runs the posted main-looper work so the result views exist before they are read.
		shadowOf(Looper.getMainLooper()).idle();

		TextView who = round.findViewById(R.id.tv_who_wo_di);
		// With three players, voting out the single spy ends the game. Numbers shown are 1-based,
		// so index 0 reads as player 1.
		assertEquals((spy + 1) + "号是卧底", who.getText().toString());
		TextView words = round.findViewById(R.id.tv_win_words);
		assertTrue(words.getText().toString().contains(session.pmcard));
		assertTrue(words.getText().toString().contains(session.wdcard));
	}
}
