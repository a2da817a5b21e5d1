/*
 * Exercises the setup screen opened in offline mode: the count wheel and blank checkbox, the
 * counts they show, both pack grids, the dealt session, the first-visit help and wheel drags.
 * Choices persist through TimeUtil keys such as defaultplayerNum, defaultbbnum and defaultcard_zh,
 * so what one opening saves shapes the next opening in the same test. addPack writes packs through
 * CardDatabaseHelper as an update would, and OnlineGameTest shares it. Counts are read from the
 * resource each number view's background was created from.
 */
package com.talnero.whoisspy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talnero.whoisspy.activity.SetNumActivity;
import com.talnero.whoisspy.activity.TakePhotoActivity;
import com.talnero.whoisspy.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Each Robolectric test gets fresh preferences and database, so every test opens as a first visit
 * with no stored pack.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SetNumActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	// As the home screen's offline button opens it
	private SetNumActivity open() {
		// Mode 0 is the offline setup; OnlineGameTest opens mode 1.
		Intent intent = new Intent(app, SetNumActivity.class).putExtra("mode", 0);
		return Robolectric.buildActivity(SetNumActivity.class, intent).setup().get();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// Scrolls the wheel to the k-th count and lifts the finger on ll_num, as a user does
	private static void pick(SetNumActivity a, int k) {
		WheelView wheel = a.findViewById(R.id.wv_num);
		// Scrolls item k into place, with the wheel starting at 3 players, so k = 5 means 8.
		// Lifting on ll_num has the screen read the wheel, and the 200 ms idle lets it settle.
		wheel.scrollTo(0, k * wheel.itemHeight);
		long t = SystemClock.uptimeMillis();
		a.findViewById(R.id.ll_num).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		idle(200);
	}

	private int shown(SetNumActivity a, int id) {
		// Counts are drawn as images, so this returns the resource id the background was made
		// from.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private void assertCounts(SetNumActivity a, int pm, int wd) {
		// Looks the expected image up by name, for example 6 civilians becomes mipmap n6.
		assertEquals(app.getResources().getIdentifier("n" + pm, "mipmap", app.getPackageName()), shown(a, R.id.tv_pm_player_num));
		assertEquals(app.getResources().getIdentifier("n" + wd, "mipmap", app.getPackageName()), shown(a, R.id.tv_wd_player_num));
	}

	// Adds a pack as a card update does
	static void addPack(int id, String name, String... pairs) {
		// img and utime only fill the pack, and each pair string becomes one ContentItem name.
		ContentPack pack = new ContentPack();
		pack.id = id;
		pack.name = name;
		pack.img = "";
		pack.utime = 1;
		pack.contents = new ArrayList<ContentItem>();
		for (String pair : pairs) {
			ContentItem item = new ContentItem();
			item.name = pair;
			pack.contents.add(item);
		}
		PackList list = new PackList();
		list.data = Arrays.asList(pack);
		new CardDatabaseHelper(RuntimeEnvironment.getApplication()).applyUpdates(list);
	}

	// Picks the pack in the grid of all packs (behind the down arrow) and starts
	private static GameSession startWithOther(SetNumActivity a, int position) {
		a.findViewById(R.id.iv_san_jiao_down).performClick();
		GridView all = a.findViewById(R.id.gv_card_type_all);
		// No view is passed; the click is told only its position.
		all.performItemClick(null, position, position);
		a.findViewById(R.id.bt_start_game).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// Null when the start launched nothing, as with an empty pack.
		return next == null ? null : (GameSession) next.getSerializableExtra("a");
	}

	@Test
	public void wheelPickShowsCountsAndLocksBlankAtThree() {
		SetNumActivity a = open();
		// k = 5 gives 8 players, 2 spies and 6 civilians. Pressing cb_bai_ban turns one civilian
		// into the blank, giving 5 and 2.
		pick(a, 5);
		assertEquals(8, SetNumActivity.getPlayerNum(a));
		assertCounts(a, 6, 2);
		View blank = a.findViewById(R.id.cb_bai_ban);
		assertTrue(blank.isEnabled());
		long t = SystemClock.uptimeMillis();
		blank.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(a.baiBanCheck.isChecked());
		assertCounts(a, 5, 2);
		// Back at 3 players the blank is cleared and disabled, leaving 2 civilians and 1 spy.
		pick(a, 0);
		assertEquals(3, SetNumActivity.getPlayerNum(a));
		assertFalse(a.baiBanCheck.isChecked());
		assertFalse(blank.isEnabled());
		assertCounts(a, 2, 1);
	}

	@Test
	public void tappedPackIsUsedByStartAndRemembered() {
		SetNumActivity a = open();
		GridView three = a.findViewById(R.id.gv_card_type_three);
		CardType second = (CardType) three.getAdapter().getItem(1);
		three.performItemClick(null, 1, 1);
		// Tapping the second entry of the three-pack grid makes it the chosen library id.
		assertEquals(second.id, SetNumActivity.getCardLibId(a));
		CardType other = (CardType) a.<GridView>findViewById(R.id.gv_card_type_all).getAdapter().getItem(0);
		// Starting from the all-packs grid overrides the tapped pack. The dealt pair, joined with
		// a full-width comma, must be one of that pack's cards.
		GameSession game = startWithOther(a, 0);
		CardDatabaseHelper library = new CardDatabaseHelper(app);
		assertTrue(library.getCards(other.id).contains(game.pmcard + "，" + game.wdcard));

		SetNumActivity again = open();
		// A fresh opening reads the remembered pack, puts it first in the three-pack grid and
		// ticks it.
		assertEquals(other.id, SetNumActivity.getCardLibId(again));
		// Played last, the pack now leads the three-pack grid, ticked
		GridView grid = again.findViewById(R.id.gv_card_type_three);
		assertEquals(other.id, ((CardType) grid.getAdapter().getItem(0)).id);
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_card_type_select).getVisibility());
		assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.iv_card_type_select).getVisibility());
	}

	@Test
	public void offlineStartDealsRolesRecordsPairAndRemembers() {
		// Nine stored players with a blank give 6 civilians, 2 spies and 1 blank, and the types
		// actually dealt must match those counts.
		TimeUtil.putString(app, "defaultplayerNum", "9");
		TimeUtil.putString(app, "defaultbbnum", "1");
		SetNumActivity a = open();
		a.findViewById(R.id.bt_start_game).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TakePhotoActivity.class.getName(), next.getComponent().getClassName());
		GameSession game = (GameSession) next.getSerializableExtra("a");
		assertEquals(Arrays.asList(6, 2, 1), Arrays.asList(game.pmnum, game.wdnum, game.bbnum));
		// Sized 4 so types 1 to 3 index it directly; slot 0 stays unused.
		int[] dealt = new int[4];
		for (PlayerInfo p : game.playerList) {
			dealt[p.type]++;
			assertEquals(p.type == 1 ? game.pmcard : p.type == 2 ? game.wdcard : "白板", p.card);
		}
		assertEquals(Arrays.asList(6, 2, 1), Arrays.asList(dealt[1], dealt[2], dealt[3]));
		String pair = game.pmcard + "，" + game.wdcard;
		CardDatabaseHelper library = new CardDatabaseHelper(app);
		// With no stored pack the start draws from 8101, marks the pair used there and saves 8101
		// as defaultcard_zh. The count and blank settings are saved back unchanged.
		assertTrue(library.getCards(8101).contains(pair));
		assertTrue(library.isCardUsed(8101, pair));
		assertEquals("8101", TimeUtil.getString(app, "defaultcard_zh"));
		assertEquals("9", TimeUtil.getString(app, "defaultplayerNum"));
		assertEquals("1", TimeUtil.getString(app, "defaultbbnum"));
	}

	@Test
	public void emptyPackToastsAndStays() {
		// The new pack sorts last among the other cards. Starting with it toasts, launches nothing
		// and stores no default pack.
		addPack(9001, "空包");
		SetNumActivity a = open();
		ArrayList others = SetNumActivity.getOtherCards(a);
		assertEquals(9001, ((CardType) others.get(others.size() - 1)).id);
		assertNull(startWithOther(a, others.size() - 1));
		assertEquals("该类型暂无题卡", ShadowToast.getTextOfLatestToast());
		assertNull(TimeUtil.getString(app, "defaultcard_zh"));
	}

	@Test
	public void helpOpensByItselfOnFirstVisitOnly() {
		open();
		// The help opens after a short delay, and 150 ms must cover it.
		idle(150);
		PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(help.isShowing());
		// The dots follow the page
		help.getContentView().<ViewPager>findViewById(R.id.vp_help).setCurrentItem(2);
		LinearLayout dots = help.getContentView().findViewById(R.id.ll_dots);
		// On page 2, dot 2 uses shape_dot_1 and the other dots use shape_dot_2.
		assertEquals(R.drawable.shape_dot_1, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.shape_dot_2, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		help.getContentView().findViewById(R.id.iv_help_close).performClick();
		assertFalse(help.isShowing());

		open();
		idle(150);
		// The second opening shows no new popup, so the latest one is still the closed help from
		// the first visit.
		assertSame(help, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void countsForEachBandOfPlayers() {
		SetNumActivity a = open();
		// players, spies, civilians without and with the blank
		int[][] bands = { { 3, 1, 2 }, { 8, 2, 6 }, { 12, 3, 9 }, { 16, 4, 12 } };
		for (int[] b : bands) {
			for (int blank = 0; blank < 2; blank++) {
				// The setters followed by updateNumberDisplay recompute the counts without going
				// through the wheel.
				SetNumActivity.setPlayerNum(a, b[0]);
				SetNumActivity.setBaiBan(a, blank == 1);
				SetNumActivity.updateNumberDisplay(a);
				assertEquals(b[0] + " players", b[1], SetNumActivity.getWdNum(a));
				assertEquals(b[0] + " players", b[2] - blank, SetNumActivity.getPmNum(a));
			}
		}
	}

	@Test
	public void pairSplitsOnAsciiComma() {
		// A pair split on an ASCII comma must give the same word order as a full-width one:
		// civilian first, spy second.
		addPack(9002, "ASCII", "apple,pear");
		SetNumActivity a = open();
		ArrayList others = SetNumActivity.getOtherCards(a);
		GameSession game = startWithOther(a, others.size() - 1);
		assertEquals("apple", game.pmcard);
		assertEquals("pear", game.wdcard);
	}

	private static void touch(View view, int action, int y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}

	@Test
	public void aDragFromTheTopAfterOneMidWheelStartsWhereTheFingerIs() {
		WheelView wheel = open().findViewById(R.id.wv_num);
		View content = WheelView.getContainer(wheel);
		int top = content.getTop();
		// The first full gesture at y = 300 happens with the wheel at item 2. The wheel is then
		// reset to the top and a drag begins at y = 20, and the container must not move from its
		// opening position.
		wheel.scrollTo(0, 2 * wheel.itemHeight);
		touch(wheel, MotionEvent.ACTION_DOWN, 300);
		touch(wheel, MotionEvent.ACTION_MOVE, 300);
		touch(wheel, MotionEvent.ACTION_UP, 300);
		wheel.scrollTo(0, 0);
		touch(wheel, MotionEvent.ACTION_DOWN, 20);
		touch(wheel, MotionEvent.ACTION_MOVE, 20);
		assertEquals(top, content.getTop());
	}
}
