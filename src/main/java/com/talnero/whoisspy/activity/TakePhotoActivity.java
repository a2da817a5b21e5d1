/*
 * Shows each player their secret card in turn, then hands the game session on to MainActivity.
 * initData reads the GameSession and the first player, and initViews fills in that player's
 * number, card and hint from it, so initData has to run before initViews. Tapping the face-down
 * card reveals it and starts the camera preview if a camera opened. The remember button then
 * either takes a picture through PhotoCaptureCallback or, with no camera, calls nextPlayer
 * directly. The camera is released in onPause and reopened through loadContent in onResume, and
 * both the back key and the back image open one shared exit popup.
 */
package com.talnero.whoisspy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnero.whoisspy.App;
import com.talnero.whoisspy.R;
import com.talnero.whoisspy.Analytics;
import com.talnero.whoisspy.BaseActivity;
import com.talnero.whoisspy.PhotoCaptureCallback;
import com.talnero.whoisspy.PlayerAdapter;
import com.talnero.whoisspy.GameSession;
import com.talnero.whoisspy.PlayerInfo;
import com.talnero.whoisspy.CameraManager;
import com.talnero.whoisspy.CameraPreview;
import com.talnero.whoisspy.TimeUtil;
import com.talnero.whoisspy.SoundManager;
import com.talnero.whoisspy.ToastUtil;
import com.talnero.whoisspy.view.ObliqueTextView;

import java.util.ArrayList;

/**
 * 拍照界面
 */
public class TakePhotoActivity extends BaseActivity {

	ObliqueTextView playerNoText;
	TextView rememberText;
	ImageView backImage;
	Button rememberButton;

	ImageView downCardImage;
	RelativeLayout upCardLayout;
	ImageView upCardImage;
	LinearLayout cardContentLayout;
	TextView cardContentText;
	FrameLayout previewLayout;
	GridView gameGrid;
	RelativeLayout downCardLayout;
	TextView downCardText;

	private PopupWindow exitPopup;

	/**
	 * Index into gameData.playerList; nextPlayer raises it and leaves the screen once it reaches
	 * the list size.
	 */
	private int currentIndex = 0;		// 当前玩家的index
	private int marginLarge = 0; 		// 3列时的水平间距
	private int marginSmall = 0; 		// 4列时的水平间距
	private int sideMargin = 0;			// 两边间隔
	private int screenWidth = 0;		// 屏幕宽度
	private int rowGapLarge = 0;		// 17dp对应的像素值
	private int rowGapSmall = 0;		// 13dp对应的像素值
	private int threeColumnWidth = 0;	// 3列时每列的宽度
	private int fourColumnWidth = 0;	// 4列时每列的宽度

	private GameSession gameData;	// 游戏数据
	public ArrayList<PlayerInfo> players; // 玩家列表
	private PlayerAdapter cardAdapter;
	private PlayerInfo currentPlayer; // 当前玩家
	/**
	 * Set in initViews from the player count and read by other classes through isSmallGame.
	 */
	private boolean smallGame;		// 玩家少于10人时为true

	private CameraManager cameraManager; // 摄像头管理器
	private Camera camera;
	private CameraPreview cameraPreview; // 相机预览
	/**
	 * Built at field initialisation with this activity, so every picture taken here reports back
	 * to this instance.
	 */
	Camera.PictureCallback pictureCallback = new PhotoCaptureCallback(this); // 照相回调

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_photo);
		// Views are bound before init, because the setup overrides below read these fields.
		bindViews();
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.onPageStart("TakePhotoActivity");
		Analytics.onResume(this);
		// The camera released by onPause is opened again, with a new preview, as at the start.
		if (cameraPreview != null && camera == null) {
			// Clearing the old preview lets loadContent attach a new one. If the camera never
			// opened, cameraPreview is still null here, so a failed camera is not retried on
			// resume.
			cameraPreview = null;
			loadContent();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Analytics.onPageEnd("TakePhotoActivity");
		Analytics.onPause(this);
		// Other apps may open the camera while this screen is away.
		if (camera != null) {
			// The preview is stopped before the camera is released. The view is removed so that
			// the next loadContent does not stack a second preview in previewLayout.
			cameraPreview.stopPreview();
			camera.release();
			camera = null;
			// A fresh manager is used so that the next loadContent calls initCamera on a new
			// instance rather than on the one whose camera was just released.
			cameraManager = new CameraManager();
			previewLayout.removeView(cameraPreview);
		}
	}

	private void bindViews() {
		previewLayout = (FrameLayout) findViewById(R.id.fl_preview);
		upCardImage = (ImageView) findViewById(R.id.iv_pai_up);
		playerNoText = (ObliqueTextView) findViewById(R.id.tv_player_no);
		rememberText = (TextView) findViewById(R.id.tv_ji_zhu);
		cardContentText = (TextView) findViewById(R.id.tv_card_content);
		rememberButton = (Button) findViewById(R.id.bt_ji_zhu_le);
		downCardImage = (ImageView) findViewById(R.id.iv_pai_down);
		downCardText = (TextView) findViewById(R.id.tv_pai_down);
		backImage = (ImageView) findViewById(R.id.iv_back);
		cardContentLayout = (LinearLayout) findViewById(R.id.ll_card_content);
		upCardLayout = (RelativeLayout) findViewById(R.id.rl_pai_up);
		downCardLayout = (RelativeLayout) findViewById(R.id.rl_pai_down);
		gameGrid = (GridView) findViewById(R.id.gv_game);
	}

	@Override
	protected void initData() {
		// The launching Intent must carry the GameSession under key "a", the same key nextPlayer
		// uses for MainActivity; without it gameData is null and the next line throws.
		gameData = (GameSession) getIntent().getSerializableExtra("a");
		players = gameData.playerList;
		cardAdapter = new PlayerAdapter(this);
		cameraManager = new CameraManager();
		// The player list must hold at least one entry, since index 0 is read here.
		currentPlayer = gameData.playerList.get(currentIndex);

		screenWidth = TimeUtil.getScreenWidth(getApplicationContext());
		marginLarge = TimeUtil.dip2px(getApplicationContext(),20);
		marginSmall = TimeUtil.dip2px(getApplicationContext(),10);
		rowGapLarge = TimeUtil.dip2px(getApplicationContext(),17);
		rowGapSmall = TimeUtil.dip2px(getApplicationContext(),13);
		sideMargin = TimeUtil.dip2px(getApplicationContext(),20);
		// If dip2px gives 60 px for 20 dp on a 1080 px screen, the three-column width is (1080 -
		// 120 - 120) / 3 = 280 and the four-column width is (1080 - 120 - 90) / 4 = 217, using 30
		// px for 10 dp.
		threeColumnWidth = (screenWidth - (sideMargin * 2) - (marginLarge * 2)) / 3;
		fourColumnWidth = (screenWidth - (sideMargin * 2) - (marginSmall * 3)) / 4;
	}

	@Override
	protected void initViews() {
		if(App.isEnglish){
			// Single-digit numbers get a space on both sides, two-digit numbers only before; for
			// example " No.7 " against " No.12".
			if(currentPlayer.no < 10) {
				playerNoText.setText(" No." + currentPlayer.no + " ");
			} else {
				playerNoText.setText(" No." + currentPlayer.no);
			}
			downCardText.setText("#" + currentPlayer.no + " Show your card");
		}else {
			if(currentPlayer.no < 10) {
				playerNoText.setText(" " + currentPlayer.no + "号 ");
			} else {
				playerNoText.setText(currentPlayer.no + "号");
			}
			downCardText.setText("请" + currentPlayer.no + "号同学翻牌");
		}
		cardContentText.setText(currentPlayer.card);
		// Type 3 marks the blank card: the word is cleared and the hint tells the player to blend
		// in instead of remembering a word.
		if(currentPlayer.type == 3) {
			cardContentText.setText("");
			if(App.isEnglish){
				rememberText.setText("You get \"Board\" (Empty card)\n" + "Just keep yourself\n" + "Avoid being kicked out");
			}else {
				rememberText.setText("你拿到了白板(空牌)\n" + "请混淆视听，保全自己");
			}
		} else {
			rememberText.setText(getResources().getString(R.string.jizhunideci));
		}

		// Nine players give a 3-column grid with 20 dp spacing; ten or more switch to 4 columns
		// with 10 dp spacing.
		if(players.size() < 10) {
			smallGame = true;
			gameGrid.setNumColumns(3);
			gameGrid.setHorizontalSpacing(TimeUtil.dip2px(getApplicationContext(),20));
		} else {
			smallGame = false;
			gameGrid.setNumColumns(4);
			gameGrid.setHorizontalSpacing(TimeUtil.dip2px(getApplicationContext(),10));
		}
	}

	@Override
	protected void setupListeners() {
		downCardImage.setOnClickListener(this);
		rememberButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}

	@Override
	protected void loadContent() {
		// Any exception from opening the camera is dropped, and the null check below handles it
		// like a missing camera.
		try{
			cameraManager.initCamera();
			camera = cameraManager.getCamera();
		} catch (Exception e) {}

		if (camera == null) {
			if(App.isEnglish) {
				ToastUtil.show(getApplicationContext(), "Failed to use camera!");
			} else {
				ToastUtil.show(getApplicationContext(), "打开前置摄像头失败！");
			}

			// Without a camera, a card image without the preview window is shown, and the content
			// is pulled up 60 dp to sit on it.
			upCardImage.setImageResource(R.mipmap.img_pai_up_all);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardContentLayout.getLayoutParams();
			layoutParams.setMargins(0, TimeUtil.dip2px(getApplicationContext(), -60), 0, 0);
			cardContentLayout.setLayoutParams(layoutParams);
		} else {
			cameraPreview = new CameraPreview(this, camera);
			previewLayout.addView(cameraPreview); // 添加预览界面
		}
		// The adapter is set in both branches; a reload from onResume sets it again.
		gameGrid.setAdapter(cardAdapter);
	}

	@Override
	protected void onDestroy() {
		// Releases the camera here in case onPause did not already do so.
		if (camera != null) {
			camera.release();
			camera = null;
		}
		cameraPreview = null;
		cameraManager = null;
		super.onDestroy();
	}

	/**
	 * 轮到下一位玩家
	 */
	private void nextPlayer() {
		// The index is raised before the bounds check, so after the last player it equals the list
		// size.
		currentIndex++;
		if (cameraPreview != null) {
			cameraPreview.stopPreview();
		}

		// Once every player has seen a card, the same session object goes to MainActivity and this
		// screen finishes.
		if (currentIndex >= gameData.playerList.size()) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("a", gameData);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			finish();
		} else {
			currentPlayer = gameData.playerList.get(currentIndex);
			if (App.isEnglish) {
				// Player number 1 is told to flip the card; anyone else is first told the phone is
				// being passed to them.
				if (currentPlayer.no == 1) {
					downCardText.setText("#" + currentPlayer.no + " Show your card");
				} else {
					downCardText.setText("Pass the phone to #" + currentPlayer.no);
				}
				if(currentPlayer.no < 10) {
					playerNoText.setText(" No." + currentPlayer.no + " ");
				} else {
					playerNoText.setText(" No." + currentPlayer.no);
				}
			} else {
				if (currentPlayer.no == 1) {
					downCardText.setText("请" + currentPlayer.no + "号玩家翻牌");
				} else {
					downCardText.setText("传递手机，请" + currentPlayer.no + "号翻牌");
				}
				if(currentPlayer.no < 10) {
					playerNoText.setText(" " + currentPlayer.no + "号 ");
				} else {
					playerNoText.setText(currentPlayer.no + "号");
				}
			}
			cardContentText.setText(currentPlayer.card);

			if(currentPlayer.type == 3) {
				cardContentText.setText("");
				if(App.isEnglish){
					rememberText.setText("You get \"Board\" (Empty card)\n" + "Avoid being kicked out");
				}else {
					rememberText.setText("你拿到了白板(空牌)\n" + "请混淆视听，保全自己");
				}
			} else {
				rememberText.setText(getResources().getString(R.string.jizhunideci));
			}

			// The next player starts again from the face-down card.
			downCardLayout.setVisibility(View.VISIBLE);
			upCardLayout.setVisibility(View.GONE);
		}
		// Makes the grid rebind its items after the index has changed.
		cardAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			SoundManager.playSound(R.raw.anjian2);
			showExitPopup();
			break;
		case R.id.iv_pai_down:
			SoundManager.playSound(R.raw.fanti);
			// Swaps the face-down card for the revealed one.
			downCardLayout.setVisibility(View.GONE);
			upCardLayout.setVisibility(View.VISIBLE);
			if(cameraPreview != null)
				cameraPreview.startPreview(); // 启动预览
			break;

		case R.id.bt_ji_zhu_le:
			SoundManager.playSound(R.raw.anjian2);
			// A non-null camera means loadContent built cameraPreview. This branch never calls
			// nextPlayer itself; advanceFromPreview is the public way to reach it.
			if (camera != null) {
				// A picture is taken only while the preview runs. Otherwise just the shutter sound
				// plays and the player does not advance.
				if(cameraPreview.previewing)
					camera.takePicture(null, null, pictureCallback); // 照相
				SoundManager.playSound(R.raw.paizhao);
			} else {
				// 无像机调用
				nextPlayer(); // 下一位玩家
			}
			break;
		case R.id.bt_yes:
			SoundManager.playSound(R.raw.anjian2);
			// bt_yes and iv_exit_close are buttons inside the exit popup, wired to this listener
			// in showExitPopup.
			exitPopup.dismiss();
			finish();
			break;
		case R.id.iv_exit_close:
			SoundManager.playSound(R.raw.anjian2);
			if(exitPopup != null) {
				exitPopup.dismiss();
			}
			break;
		}
	}

	/**
	 * 显示退出弹窗
	 */
	private void showExitPopup() {
		// The popup is inflated once and reused on every later back press.
		if (exitPopup == null) {
			View view = View.inflate(this, R.layout.pop_exit, null);
			Button yesButton = (Button) view.findViewById(R.id.bt_yes);
			ImageView close = (ImageView) view.findViewById(R.id.iv_exit_close);
			yesButton.setOnClickListener(this);
			close.setOnClickListener(this);
			exitPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			exitPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		// rememberButton only serves as the anchor whose window the full-screen popup is shown in.
		exitPopup.showAtLocation(rememberButton, Gravity.CENTER, 0, 0);
	}

	/**
	 * 根据名字获取当前app里面的mipmap资源id
	 */
	public static int resolveMipmapId(Context context, String name) {
		// getIdentifier returns 0 when no mipmap of that name exists in this package.
		return findMipmapId(context, name);
	}

	private static int findMipmapId(Context context, String name) {
		return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 退出游戏
			if (exitPopup != null && exitPopup.isShowing()) {
				exitPopup.dismiss();
			} else {
				showExitPopup();
			}
			// Returning true consumes the back key, so the activity only closes through the
			// popup's yes button.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * These static accessors let code outside the class read the current player, index and grid
	 * size, and advance to the next player.
	 */
	public static PlayerInfo getCurrentPlayer(TakePhotoActivity takePhotoActivity) {
		return takePhotoActivity.currentPlayer;
	}

	public static void advanceFromPreview(TakePhotoActivity takePhotoActivity) {
		takePhotoActivity.nextPlayer();
	}

	public static int getCurrentIndex(TakePhotoActivity takePhotoActivity) {
		return takePhotoActivity.currentIndex;
	}

	public static boolean isSmallGame(TakePhotoActivity activity) {
		return activity.smallGame;
	}
}
