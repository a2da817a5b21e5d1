package com.talnero.whoisspy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lenovo.lps.sus.SUS;
import com.talnero.whoisspy.activity.SetNumActivity;
import com.talnero.whoisspy.activity.StartActivity;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		newProcess();
	}

	/** What a new process starts with: the update service not asked yet, both sounds on. */
	private static void newProcess() {
		ReflectionHelpers.setStaticField(StartActivity.class, "initialized", false);
		ReflectionHelpers.setStaticField(SoundManager.class, "musicEnabled", true);
		ReflectionHelpers.setStaticField(SoundManager.class, "soundEnabled", true);
		SUS.finish();
	}

	/** Starts the home screen as the launcher does and waits for the card server's answer. */
	private StartActivity start() throws Exception {
		TestSupport.server();
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		TestSupport.waitFor(() -> StartActivity.getPackList(activity) != null);
		return activity;
	}

	private PopupWindow popup() {
		return shadowOf(app).getLatestPopupWindow();
	}

	private static void click(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private static String text(PopupWindow popup, int id) {
		return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void startShowsHomeCountsTheDayAndOpensSetupInBothModes() throws Exception {
		TimeUtil.putString(app, "today", "2000-01-01");
		TimeUtil.putInt(app, "today_value", 4);
		StartActivity activity = start();

		assertTrue(SUS.isVersionUpdateStarted());
		assertEquals(TimeUtil.formatDate(new Date(), "yyyy-MM-dd"), TimeUtil.getString(app, "today"));
		assertEquals(1, TimeUtil.getInt(app, "today_value"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_we_xin).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_wx_bate).getVisibility());
		assertEquals(View.GONE, activity.darkMask.getVisibility());

		for (int mode = 0; mode < 2; mode++) {
			click(activity.getWindow().getDecorView(), mode == 0 ? R.id.bt_dan_ji : R.id.bt_we_xin);
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(SetNumActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(mode, next.getIntExtra("mode", -1));
		}
	}

	@Test
	public void englishStartHidesTheWeChatEntryAndAFirstStartKeepsItsDay() throws Exception {
		StartActivity activity = start();
		assertEquals("Offline", ((TextView) activity.findViewById(R.id.bt_dan_ji)).getText().toString());
		assertEquals(TimeUtil.formatDate(new Date(), "yyyy-MM-dd"), TimeUtil.getString(app, "today"));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.bt_we_xin).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_wx_bate).getVisibility());
	}

	@Test
	public void helpPagesMoveTheDotsAndTheMaskHidesAfterClosing() throws Exception {
		StartActivity activity = start();
		click(activity.getWindow().getDecorView(), R.id.iv_help);
		PopupWindow help = popup();
		LinearLayout dots = help.getContentView().findViewById(R.id.ll_dots);
		assertEquals(4, dots.getChildCount());
		assertEquals(View.VISIBLE, activity.darkMask.getVisibility());
		for (int page : new int[] {0, 2, 3}) {
			((ViewPager) help.getContentView().findViewById(R.id.vp_help)).setCurrentItem(page);
			shadowOf(getMainLooper()).idle();
			for (int i = 0; i < 4; i++) {
				assertEquals(i == page ? R.drawable.shape_dot_1 : R.drawable.shape_dot_2,
						shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
			}
		}

		click(help.getContentView(), R.id.iv_help_close);
		assertFalse(help.isShowing());
		assertEquals(View.VISIBLE, activity.darkMask.getVisibility());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.GONE, activity.darkMask.getVisibility());
	}

	private static boolean musicPlaying() {
		return ReflectionHelpers.<MediaPlayer>getStaticField(SoundManager.class, "bgMusicPlayer").isPlaying();
	}

	private static boolean keySounds() {
		return ReflectionHelpers.getStaticField(SoundManager.class, "soundEnabled");
	}

	private static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void switchesTurnedOffAreSavedAndAppliedAtTheNextStart() throws Exception {
		StartActivity activity = start();
		click(activity.getWindow().getDecorView(), R.id.iv_setting);
		View setting = popup().getContentView();
		CheckBox music = setting.findViewById(R.id.cb_bei_jing);
		CheckBox keys = setting.findViewById(R.id.cb_an_jian);
		assertTrue(music.isChecked() && keys.isChecked());
		assertTrue(musicPlaying());
		touch(music);
		touch(keys);
		assertFalse(music.isChecked() || keys.isChecked());
		assertEquals("0", TimeUtil.getString(app, "cb_bei_jing"));
		assertEquals("0", TimeUtil.getString(app, "cb_an_jian"));
		assertFalse(musicPlaying());
		assertFalse(keySounds());

		click(setting, R.id.tv_feedback);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());

		newProcess();
		app.onCreate();
		activity = start();
		assertFalse(musicPlaying());
		assertFalse(keySounds());
		click(activity.getWindow().getDecorView(), R.id.iv_setting);
		music = popup().getContentView().findViewById(R.id.cb_bei_jing);
		keys = popup().getContentView().findViewById(R.id.cb_an_jian);
		assertFalse(music.isChecked() || keys.isChecked());

		touch(music);
		assertEquals("1", TimeUtil.getString(app, "cb_bei_jing"));
		assertTrue(musicPlaying());
	}

	private static List<String> names(List<CardType> packs) {
		return packs.stream().map(pack -> pack.name).collect(Collectors.toList());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void updateOffWifiAsksThenStoresNewPacksAndNothingNewShowsNoPopup() throws Exception {
		StartActivity activity = start();
		PopupWindow update = popup();
		assertTrue(update.isShowing());
		assertEquals("发现3个题卡更新", text(update, R.id.tv_update));

		click(update.getContentView(), R.id.bt_update);
		PopupWindow wifi = popup();
		assertTrue(wifi != update && wifi.isShowing());
		assertEquals("是否在3g环境下更新题库？", text(wifi, R.id.tv_message_wifi));
		click(wifi.getContentView(), R.id.bt_yes_wifi);
		assertFalse(update.isShowing());
		assertEquals("更新完毕", ShadowToast.getTextOfLatestToast());
		CardDatabaseHelper library = StartActivity.getZhLibrary(activity);
		assertTrue(names(library.getCardTypes()).containsAll(List.of("水果", "动物", "日常")));
		assertEquals(6, library.getCards(9101).size());

		activity = start();
		assertNull(StartActivity.getUpdatePopup(activity));
		assertSame(wifi, popup());
	}

	@Test
	public void updateOnWifiStoresAtOnceAndDropsRemovedPacks() throws Exception {
		TestSupport.network(app, ConnectivityManager.TYPE_WIFI, "WIFI");
		StartActivity activity = start();
		PopupWindow update = popup();
		assertEquals("Find 3 cards need update", text(update, R.id.tv_update));

		click(update.getContentView(), R.id.bt_update);
		assertSame(update, popup());
		assertFalse(update.isShowing());
		assertEquals("success", ShadowToast.getTextOfLatestToast());
		List<String> names = names(StartActivity.getEnLibrary(activity).getCardTypes());
		assertTrue(names.containsAll(List.of("Fruit", "Animals")));
		assertFalse(names.contains("Travel"));
	}

	private static void back(StartActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void backTwiceWithinTwoSecondsEnds() throws Exception {
		StartActivity activity = start();
		back(activity);
		assertEquals("Press again to exit the app", ShadowToast.getTextOfLatestToast());
		// the app reads the wall clock: its last prompt is put 2001 ms back
		ReflectionHelpers.setField(activity, "lastBackPressTime", System.currentTimeMillis() - 2001);
		back(activity);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		back(activity);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(SUS.isVersionUpdateStarted());
	}
}
