/*
 * Starts MainActivity directly with a GameSession that session builds from a list of role types.
 * Each test then taps grid cells, confirms vote popups and reads texts, badges and started
 * intents. The helpers start, tap and vote idle the main looper after every action, so posted UI
 * work has run before any assertion. Forgotten-word and retake tests reuse the same grid tap in
 * another mode, and status calls CommonUtils.checkGameStatus directly. Player numbers on screen
 * are 1-based; grid positions are 0-based.
 */
package com.talnero.whoisspy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnero.whoisspy.activity.ForgetActivity;
import com.talnero.whoisspy.activity.MainActivity;
import com.talnero.whoisspy.activity.ReTakePhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The round screen, started with a dealt session as the dealing screen starts it,
 * and the rules it rests on. Types: 1 civilian (苹果), 2 spy (梨), 3 blank.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MainActivityTest {

	@Test
	public void votingOutCiviliansUntilOneIsLeftShowsTheSpiesWin() {
		// Types 1,2,1: voting out position 2 (player 3, a civilian) leaves one civilian beside the
		// spy, which ends the game as a spy win.
		MainActivity main = start(1, 2, 1);
		vote(main, 2);
		assertEquals("2号是卧底", text(main, R.id.tv_who_wo_di));
		View spies = main.findViewById(R.id.ll_wd_win_container);
		// There is one spy, so the spy-win container holds one child, and its cross mark is hidden
		// because that spy was never voted out.
		assertEquals(1, ((ViewGroup) spies).getChildCount());
		assertEquals(View.GONE, spies.findViewById(R.id.iv_cha).getVisibility());
	}

	@Test
	public void aVoteThatDoesNotEndTheGameSaysTheRoleAndTheNextSpeaker() {
		// Five players, one of them blank. Position 2 is a civilian, so voting it out keeps the
		// game going, and the next speaker is the following number, 4.
		MainActivity main = start(1, 2, 1, 1, 3);
		vote(main, 2);
		assertEquals("3号是平民，从 4号玩家开始新一轮发言", text(main, R.id.tv_say));
		PopupWindow hint = popup();
		assertTrue(hint.isShowing());
		// 1500 ms of looper time must cover the hint's self-close delay, or the next assertion
		// fails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse("the hint closes itself", hint.isShowing());
		// The voted-out cell now carries the civilian badge, and position 3 (player 4) carries
		// zh4.
		assertEquals(R.mipmap.zhpm, badge(main, 2));
		assertEquals(R.mipmap.zh4, badge(main, 3));
		tap(main, 2);
		assertFalse("a voted-out player gets no vote", popup().isShowing());
	}

	@Test
	public void votingOutTheSpyShowsTheCiviliansWinThenADareThatNextOneChanges() {
		MainActivity main = start(1, 2, 1, 1, 3);
		// Position 1 is the only spy, so this vote ends the game as a civilian win.
		vote(main, 1);
		assertEquals("2号是卧底", text(main, R.id.tv_who_wo_di));
		assertEquals("卧底词：梨\n平民词：苹果", text(main, R.id.tv_win_words));
		View spies = main.findViewById(R.id.ll_pm_win_container);
		// In the civilian-win container the spy's cross mark is visible, the reverse of the
		// spy-win case.
		assertEquals(View.VISIBLE, spies.findViewById(R.id.iv_cha).getVisibility());
		tap(main, 0);
		assertFalse("no vote once the game is over", popup().isShowing());

		main.findViewById(R.id.bt_cheng_fa).performClick();
		// bt_cheng_fa replaces the win layout, so findViewById no longer finds tv_who_wo_di.
		assertNull("the dare replaces the win screen", main.findViewById(R.id.tv_who_wo_di));
		assertEquals("2号是卧底，快来受罚！", text(main, R.id.tv_losers));
		Set<String> dares = new HashSet<>();
		dares.add(text(main, R.id.tv_chengfa_content));
		// Six texts are collected in all. They must all be non-empty and include at least two
		// distinct ones, so bt_next_one has to change the text at least once in five presses.
		for (int i = 0; i < 5; i++) {
			main.findViewById(R.id.bt_next_one).performClick();
			dares.add(text(main, R.id.tv_chengfa_content));
		}
		assertFalse(dares.contains(""));
		assertTrue(dares.size() > 1);
	}

	@Test
	public void forgottenWordOpensTheTappedPlayersWord() {
		MainActivity main = start(1, 2, 1, 1);
		// iv_forget makes the next grid tap open ForgetActivity instead of a vote, and tv_tip is
		// shown while that mode is on.
		main.findViewById(R.id.iv_forget).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_tip).getVisibility());
		tap(main, 1);
		// Null here because this test has shown no popup at all.
		assertNull("no vote popup", popup());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ForgetActivity.class.getName(), next.getComponent().getClassName());
		ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class, next).setup().get();
		// Position 1 is the spy, so the forget screen shows the spy word.
		assertEquals("梨", text(forget, R.id.tv_card_content));
	}

	/** The host's front camera takes a real JPEG. */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		/**
		 * Calls the jpeg callback synchronously with a 40×30 JPEG encoded at quality 90 from an
		 * empty bitmap. The shutter and raw callbacks are ignored and the camera argument is null.
		 */
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			jpeg.onPictureTaken(out.toByteArray(), null);
		}
	}

	/**
	 * NATIVE graphics makes bitmap compression produce real bytes, and the JpegCamera shadow makes
	 * taking a picture deliver them.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(shadows = JpegCamera.class)
	public void aRetakenPhotoComesBackToThatPlayer() {
		TestSupport.frontCamera();
		MainActivity main = start(1, 2, 1, 1);
		// iv_re_take turns the next tap into a retake for that player, started for a result with
		// request code 1000.
		main.findViewById(R.id.iv_re_take).performClick();
		tap(main, 2);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1000, started.requestCode);
		ReTakePhotoActivity retake = Robolectric.buildActivity(ReTakePhotoActivity.class, started.intent).setup().get();

		SurfaceView preview = (SurfaceView) ((ViewGroup) retake.findViewById(R.id.fl_preview)).getChildAt(0);
		// The preview SurfaceView is the first child of fl_preview. Its fake holder reports a
		// 40×30 surface change, as a laid-out surface would, before the photo is taken.
		shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 40, 30);
		retake.findViewById(R.id.bt_take_photo).performClick();
		assertTrue(retake.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(retake).getResultCode());
		Intent data = shadowOf(retake).getResultIntent();
		// Results are not routed back automatically. receiveResult hands the retake's RESULT_OK
		// intent to main, then idle runs any update it posts.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();

		// Only position 2 takes the path from extra PIC, and the file behind it must hold bytes;
		// position 1 keeps a null photo.
		String photo = main.players.get(2).photo;
		assertEquals(data.getStringExtra("PIC"), photo);
		assertTrue(new File(photo).length() > 0);
		assertNull(main.players.get(1).photo);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shareMoreStartsAChooserWithAnImage() {
		MainActivity main = start(1, 2, 1, 1);
		// Share shows a popup after idle. Its more button must start an ACTION_CHOOSER that wraps
		// an image ACTION_SEND whose stream file is non-empty.
		main.findViewById(R.id.iv_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		popup().getContentView().findViewById(R.id.iv_share_more).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(stream.getPath()).length() > 0);
	}

	@Test
	public void checkGameStatusWithABlank() {
		// status takes the 1-based numbers of voted-out players. Types 1,1,2,3 with players 4 (the
		// blank) and 1 out leave one civilian and the spy, giving wdying. Six players with spies
		// at 4 and 5 and only 4 out give jixu.
		assertEquals("blank out, one civilian left", GameResult.wdying, status(new int[] {1, 1, 2, 3}, 4, 1));
		assertEquals("one of two spies out", GameResult.jixu, status(new int[] {1, 1, 1, 2, 2, 3}, 4));
	}

	@Test
	public void theNextSpeakerWrapsPastVotedOutPlayers() {
		// Position 0 and then position 4 (the blank, player 5) are voted out. Counting on from 5
		// wraps to 1, which is out, so the next speaker is 2.
		MainActivity main = start(1, 2, 1, 1, 3);
		vote(main, 0);
		vote(main, 4);
		assertEquals("5号是白板，从 2号玩家开始新一轮发言", text(main, R.id.tv_say));
	}

	/**
	 * Fixed words: civilians get pmcard, spies get wdcard and blanks get an empty card. Players
	 * are numbered from 1, and the three counts are tallied per type as the list is built.
	 */
	private static GameSession session(int... types) {
		GameSession s = new GameSession();
		s.pmcard = "苹果";
		s.wdcard = "梨";
		s.playerList = new ArrayList<>();
		for (int i = 0; i < types.length; i++) {
			PlayerInfo p = new PlayerInfo();
			p.no = i + 1;
			p.type = types[i];
			p.card = types[i] == 1 ? s.pmcard : types[i] == 2 ? s.wdcard : "";
			s.pmnum += types[i] == 1 ? 1 : 0;
			s.wdnum += types[i] == 2 ? 1 : 0;
			s.bbnum += types[i] == 3 ? 1 : 0;
			s.playerList.add(p);
		}
		return s;
	}

	private static GameResult status(int[] types, int... outNos) {
		GameSession s = session(types);
		for (int no : outNos) {
			// istou 1 marks a voted-out player, and no - 1 turns the 1-based number into a list
			// index.
			s.playerList.get(no - 1).istou = 1;
		}
		return CommonUtils.checkGameStatus(s);
	}

	/**
	 * Passes the session under extra "a", the same key the dealing screen uses in GameFlowTest.
	 */
	private static MainActivity start(int... types) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("a", session(types));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static void tap(MainActivity main, int position) {
		GridView grid = main.findViewById(R.id.gv_game);
		// The cell must be laid out for getChildAt to return it, and the position doubles as the
		// item id.
		grid.performItemClick(grid.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void vote(MainActivity main, int position) {
		tap(main, position);
		// Throws NullPointerException if the tap showed no popup at all.
		popup().getContentView().findViewById(R.id.bt_tou_yes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static PopupWindow popup() {
		// Returns the latest popup the app has shown, which may already be closed; that is why
		// tests check isShowing.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int badge(MainActivity main, int position) {
		GridView grid = main.findViewById(R.id.gv_game);
		ImageView badge = grid.getChildAt(position).findViewById(R.id.iv_player_jiao_biao);
		// Badges are compared by the resource their drawable was created from, not by pixels.
		return shadowOf(badge.getDrawable()).getCreatedFromResId();
	}
}
