package com.talnero.whoisspy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnero.whoisspy.activity.MainActivity;
import com.talnero.whoisspy.activity.ReTakePhotoActivity;
import com.talnero.whoisspy.activity.TakePhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Dealing: TakePhotoActivity started, as the offline start does, with a dealt session
 * under "a".
 */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoActivityTest {

	/** Four players as SetNumActivity deals them: civilians, a spy and a blank. */
	private static GameSession dealt() {
		GameSession session = new GameSession();
		session.pmcard = "apple";
		session.wdcard = "pear";
		session.pmnum = 2;
		session.wdnum = 1;
		session.bbnum = 1;
		session.playerList = new ArrayList<>();
		int[] types = {1, 2, 3, 1};
		String[] cards = {"apple", "pear", "Board", "apple"};
		for (int i = 0; i < 4; i++) {
			PlayerInfo player = new PlayerInfo();
			player.no = i + 1;
			player.type = types[i];
			player.card = cards[i];
			session.playerList.add(player);
		}
		return session;
	}

	private static TakePhotoActivity start(GameSession session) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class);
		return Robolectric.buildActivity(TakePhotoActivity.class, intent.putExtra("a", session)).setup().get();
	}

	private static void tap(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(TakePhotoActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void dealsEachPlayerTheirWordThenOpensTheRoundWithoutACamera() {
		GameSession session = dealt();
		TakePhotoActivity activity = start(session);
		assertEquals("Failed to use camera!", ShadowToast.getTextOfLatestToast());
		GridView grid = activity.findViewById(R.id.gv_game);
		String remember = activity.getString(R.string.jizhunideci);
		String[] words = {"apple", "pear", "", "apple"};
		for (int i = 0; i < 4; i++) {
			assertEquals(i, grid.getAdapter().getCount());
			assertEquals(" No." + (i + 1) + " ", text(activity, R.id.tv_player_no));
			tap(activity.getWindow().getDecorView(), R.id.iv_pai_down);
			assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_pai_up).getVisibility());
			assertEquals(words[i], text(activity, R.id.tv_card_content));
			String hint = text(activity, R.id.tv_ji_zhu);
			assertTrue(hint, i == 2 ? hint.contains("(Empty card)") : hint.equals(remember));
			assertFalse(activity.isFinishing());
			tap(activity.getWindow().getDecorView(), R.id.bt_ji_zhu_le);
		}
		// The grid shows every dealt player with their number badge.
		View item = grid.getAdapter().getView(2, null, grid);
		ImageView badge = item.findViewById(R.id.iv_player_jiao_biao);
		assertEquals(R.mipmap.en3, shadowOf(badge.getDrawable()).getCreatedFromResId());

		Intent round = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), round.getComponent().getClassName());
		GameSession handed = (GameSession) round.getSerializableExtra("a");
		assertEquals("apple/pear/1", handed.pmcard + "/" + handed.wdcard + "/" + handed.bbnum);
		assertEquals("Board", handed.playerList.get(2).card);
		assertEquals(4, handed.playerList.size());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAsksBeforeLeaving() {
		TakePhotoActivity activity = start(dealt());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(popup.isShowing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(activity.isFinishing());
		tap(popup.getContentView(), R.id.bt_yes);
		assertTrue(activity.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void takenPictureBecomesThePlayersPhotoAndTheTurnMovesOn() throws IOException {
		TestSupport.frontCamera();
		GameSession session = dealt();
		session.playerList.get(0).photo = "old.jpg";
		TakePhotoActivity activity = start(session);
		View screen = activity.getWindow().getDecorView();

		// The host's camera hands over an empty picture: the old photo stays, the turn moves on.
		tap(screen, R.id.iv_pai_down);
		tap(screen, R.id.bt_ji_zhu_le);
		assertEquals("old.jpg", activity.players.get(0).photo);
		assertEquals(" No.2 ", text(activity, R.id.tv_player_no));

		// A real 400x300 JPEG is decoded at half size (40000 pixels at most), turned and saved.
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		tap(screen, R.id.iv_pai_down);
		new PhotoCaptureCallback(activity).onPictureTaken(jpeg.toByteArray(), null);
		byte[] saved = Files.readAllBytes(Paths.get(activity.players.get(1).photo));
		Bitmap photo = BitmapFactory.decodeByteArray(saved, 0, saved.length);
		assertNotNull(photo);
		assertEquals("150x200", photo.getWidth() + "x" + photo.getHeight());
		assertEquals(" No.3 ", text(activity, R.id.tv_player_no));

		// No picture at all: no photo, and the turn still moves on.
		new PhotoCaptureCallback(activity).onPictureTaken(null, null);
		assertNull(activity.players.get(2).photo);
		assertEquals(" No.4 ", text(activity, R.id.tv_player_no));
	}

	@Test
	public void bothCameraScreensFreeTheCameraWhileAwayAndOpenItAgainOnReturn() {
		TestSupport.frontCamera();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class).putExtra("a", dealt());
		for (ActivityController<? extends Activity> screen : Arrays.asList(Robolectric.buildActivity(TakePhotoActivity.class, intent).setup(),
				Robolectric.buildActivity(ReTakePhotoActivity.class).setup())) {
			Camera camera = ReflectionHelpers.getField(screen.get(), "camera");
			screen.pause();
			assertTrue(shadowOf(camera).isReleased());
			screen.resume();
			Camera again = ReflectionHelpers.getField(screen.get(), "camera");
			ViewGroup preview = screen.get().findViewById(R.id.fl_preview);
			assertEquals(1, preview.getChildCount());
			shadowOf((SurfaceView) preview.getChildAt(0)).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 40, 30);
			assertTrue(shadowOf(again).isPreviewing());
			assertFalse(shadowOf(again).isReleased());
		}
	}
}
