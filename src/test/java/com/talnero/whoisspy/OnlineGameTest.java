/*
 * Runs the online mode against a GameServerStub from TestSupport.server, made fresh before each
 * test. startRoom opens the setup screen in mode 1, confirms the WeChat start and waits until
 * SetNumActivity.currentGame is set. answer feeds the WXEntryActivity callback an errCode, as
 * WeChat does after a share, and openRound builds the round screen from the intent a success
 * starts. join plays a friend fetching the share link over HTTP, and the round screen is expected
 * to show that member after its 3 s polling. Reported results are read back from the stub by room
 * cid.
 */
package com.talnero.whoisspy;

import static com.talnero.whoisspy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.DataSetObserver;
import android.os.Looper;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.talnero.whoisspy.activity.MainActivity;
import com.talnero.whoisspy.activity.SetNumActivity;
import com.talnero.whoisspy.wxapi.WXEntryActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.GameServerStub;

/**
 * The WeChat game: the setup screen's room and share, the round that follows the room's members,
 * and the result reported to the game server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class OnlineGameTest {

	/**
	 * resultOf(cid) stays null until the app reports a result for that room.
	 */
	private GameServerStub server;

	@Before
	public void setUp() throws IOException {
		server = TestSupport.server();
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens the setup screen in mode 1, taps the WeChat start and its "yes", waits for the room. */
	private SetNumActivity startRoom(boolean weChatInstalled) {
		// Installing a package named com.tencent.mm satisfies the app's WeChat check; without it
		// the start only toasts.
		if (weChatInstalled) {
			PackageInfo weChat = new PackageInfo();
			weChat.packageName = "com.tencent.mm";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNumActivity.class).putExtra("mode", 1);
		SetNumActivity setup = Robolectric.buildActivity(SetNumActivity.class, intent).setup().get();
		setup.findViewById(R.id.bt_start_game_wx).performClick();
		latestPopup().getContentView().findViewById(R.id.bt_wx_yes).performClick();
		// The room arrives asynchronously, so waitFor polls the static currentGame until it is
		// set.
		waitFor(() -> SetNumActivity.currentGame != null);
		return setup;
	}

	/** WeChat answers the share by starting the app's callback screen with an errCode. */
	private static void answer(int errCode) {
		Intent answer = new Intent().putExtra("errCode", errCode);
		// The callback screen must finish itself at once after passing errCode on.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** WeChat's "success" answer, then the round screen built from the intent the app started. */
	private static ActivityController<MainActivity> openRound(SetNumActivity setup) {
		// errCode 0 is success, and only then does setup start MainActivity.
		answer(0);
		Intent round = shadowOf(setup).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), round.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, round).setup();
	}

	/** A friend opens the shared room link and takes the next seat. */
	private static void join(int cid) throws IOException {
		// The same link the share carries. The response must be 200, and reading the whole body
		// lets the request complete before disconnect.
		URL link = new URL("http://gws.example/index.php?m=share&c=share&a=init&cid=" + cid);
		HttpURLConnection connection = (HttpURLConnection) link.openConnection();
		assertEquals(200, connection.getResponseCode());
		connection.getInputStream().readAllBytes();
		connection.disconnect();
	}

	@Test
	public void weChatStartCreatesRoomSharesItSuccessOpensRoundCancelClosesPopup() {
		SetNumActivity setup = startRoom(true);
		GameState room = SetNumActivity.currentGame;
		// The new room has three seats numbered 1 to 3.
		assertEquals(3, room.playerList.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(i + 1, room.playerList.get(i).no);
		}
		Intent share = shadowOf(setup).getNextStartedActivity();
		assertEquals("com.tencent.mm", share.getPackage());
		// The share must target the WeChat package and carry the room's cid in its link.
		assertEquals("http://gws.example/index.php?m=share&c=share&a=init&cid=" + room.cid, share.getStringExtra("webpageUrl"));
		PopupWindow sharePopup = SetNumActivity.getSharePopup(setup);
		assertTrue(sharePopup.isShowing());

		MainActivity round = openRound(setup).get();
		assertFalse(sharePopup.isShowing());
		GameSession session = MainActivity.getGameInfo(round);
		assertTrue(session.isWeiXin);
		assertEquals(room.cid, session.cid);
		// Both words are compared as one joined string, so a swapped pair shows up as one failure.
		assertEquals(room.pmcard + "，" + room.wdcard, session.pmcard + "，" + session.wdcard);
		for (int i = 0; i < 3; i++) {
			PlayerInfo player = round.players.get(i);
			PlayerInfo2 seat = room.playerList.get(i);
			assertEquals(seat.no, player.no);
			assertEquals(seat.mid, player.mid);
			// Room types are one lower than the round's: 0, 1 and 2 become civilian, spy and
			// blank. Blanks get the blank card text instead of a word.
			assertEquals(seat.type + 1, player.type);
			assertEquals(player.type == 1 ? room.pmcard : player.type == 2 ? room.wdcard : "白板", player.card);
		}

		SetNumActivity other = startRoom(true);
		// A second room: its share intent is drained first, so the final null check sees only what
		// the cancel answer -2 would start.
		shadowOf(other).getNextStartedActivity();
		answer(-2);
		assertFalse(SetNumActivity.getSharePopup(other).isShowing());
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	@Test
	public void weChatStartSplitsAnAsciiPairAndToastsOnAnEmptyPack() {
		// Pack 9001 holds no pairs and 9002 holds one pair with an ASCII comma; defaultcard_zh
		// decides which pack the start uses.
		SetNumActivityTest.addPack(9001, "空包");
		SetNumActivityTest.addPack(9002, "ASCII", "apple,pear");
		TimeUtil.putString(RuntimeEnvironment.getApplication(), "defaultcard_zh", "9002");
		startRoom(true);
		assertEquals("apple/pear", SetNumActivity.currentGame.pmcard + "/" + SetNumActivity.currentGame.wdcard);

		TimeUtil.putString(RuntimeEnvironment.getApplication(), "defaultcard_zh", "9001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNumActivity.class).putExtra("mode", 1);
		Robolectric.buildActivity(SetNumActivity.class, intent).setup().get().findViewById(R.id.bt_start_game_wx).performClick();
		latestPopup().getContentView().findViewById(R.id.bt_wx_yes).performClick();
		// The empty pack only toasts, and currentGame stays null, so no room is made.
		assertEquals("该类型暂无题卡", ShadowToast.getTextOfLatestToast());
		assertNull(SetNumActivity.currentGame);
	}

	@Test
	public void weChatStartWithoutWeChatAsksToInstallIt() {
		SetNumActivity setup = startRoom(false);
		assertEquals("请安装微信客户端！再继续游戏", ShadowToast.getTextOfLatestToast());
		// Without WeChat no share popup is ever created, so getSharePopup returns null.
		assertNull(SetNumActivity.getSharePopup(setup));
	}

	/** Lets the round's 3 s asking go on until the player at that index has the member's name. */
	private static void waitForName(MainActivity round, int index) {
		// Each poll advances the main looper by 3000 ms, one asking period, and checks for the
		// name 玩家N expected for the N-th joiner.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			return ("玩家" + (index + 1)).equals(round.players.get(index).nickName);
		});
	}

	@Test
	public void roundShowsJoinedMembersAndReportsTheWinner() throws IOException {
		SetNumActivity setup = startRoom(true);
		int cid = SetNumActivity.currentGame.cid;
		MainActivity round = openRound(setup).get();
		GridView grid = round.findViewById(R.id.gv_game);
		AtomicInteger refreshes = new AtomicInteger();
		// Counting onChanged calls shows that the adapter was told of the new data, not only that
		// the list changed.
		grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				refreshes.incrementAndGet();
			}
		});

		join(cid);
		waitForName(round, 0);
		// A joined member's photo is a head-image URL built from its mid, while seats nobody has
		// joined keep a null photo.
		assertEquals("http://game-api.example/img/head" + round.players.get(0).mid + ".png", round.players.get(0).photo);
		assertEquals("玩家1进入游戏", ShadowToast.getTextOfLatestToast());
		assertNull(round.players.get(1).photo);
		assertTrue(refreshes.get() > 0);
		join(cid);
		waitForName(round, 1);
		assertNull(round.players.get(2).photo);

		int spy = 0;
		while (round.players.get(spy).type != 2) {
			spy++;
		}
		// Voting out the spy ends the game, and result 1 must reach the stub for this cid.
		grid.performItemClick(grid.getChildAt(spy), spy, spy);
		latestPopup().getContentView().findViewById(R.id.bt_tou_yes).performClick();
		waitFor(() -> server.resultOf(cid) != null);
		assertEquals(1, (int) server.resultOf(cid));
		// The reported result stops the asking, though seat 3 is still empty.
		waitFor(() -> MainActivity.isRequestStopped(round));
	}

	@Test
	public void roundLeftEarlyIsReportedUnfinished() {
		SetNumActivity setup = startRoom(true);
		int cid = SetNumActivity.currentGame.cid;
		ActivityController<MainActivity> round = openRound(setup);
		// Back asks for confirmation, and bt_yes finishes the screen. The test then drives pause,
		// stop and destroy, and expects result 0 for the unfinished game.
		round.get().findViewById(R.id.iv_back).performClick();
		latestPopup().getContentView().findViewById(R.id.bt_yes).performClick();
		assertTrue(round.get().isFinishing());
		round.pause().stop().destroy();
		waitFor(() -> server.resultOf(cid) != null);
		assertEquals(0, (int) server.resultOf(cid));
	}
}
