/*
 * Drives the setup screen for a word game: the player picks a count from 3 to 16 on a wheel,
 * toggles the baiBan board seat and picks a card category, then starts a round offline or through
 * WeChat. initData builds the card library for the current locale and restores saved defaults, and
 * initViews and loadContent fill the wheel, the two category grids and the count images.
 * computeNumbers derives pmNum and wdNum from playerNum and baiBan, and refreshNumberDisplay draws
 * them as images. The offline start draws an unused word pair, shuffles seats and passes a
 * GameSession to TakePhotoActivity. The WeChat path sends a request, shares a link and later
 * builds a session for MainActivity from the static currentGame.
 */
package com.talnero.whoisspy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.talnero.whoisspy.App;
import com.talnero.whoisspy.Analytics;
import com.talnero.whoisspy.BaseActivity;
import com.talnero.whoisspy.NumLayoutTouchListener;
import com.talnero.whoisspy.R;
import com.talnero.whoisspy.WheelChangeListener;
import com.talnero.whoisspy.BaiBanTouchListener;
import com.talnero.whoisspy.CardTypeThreeItemListener;
import com.talnero.whoisspy.CardTypeAllItemListener;
import com.talnero.whoisspy.FirstRunTipTask;
import com.talnero.whoisspy.HelpPageChangeListener;
import com.talnero.whoisspy.ShareRequestTask;
import com.talnero.whoisspy.CardTypeAllAdapter;
import com.talnero.whoisspy.CardTypeAdapter;
import com.talnero.whoisspy.HelpPagerAdapter;
import com.talnero.whoisspy.DialogResultReceiver;
import com.talnero.whoisspy.CardType;
import com.talnero.whoisspy.GameSession;
import com.talnero.whoisspy.PlayerInfo;
import com.talnero.whoisspy.CardDatabaseHelper;
import com.talnero.whoisspy.CardDatabaseHelper2;
import com.talnero.whoisspy.CardDatabase;
import com.talnero.whoisspy.GameState;
import com.talnero.whoisspy.PlayerInfo2;
import com.talnero.whoisspy.HttpHelper;
import com.talnero.whoisspy.CommonUtils;
import com.talnero.whoisspy.DareCards;
import com.talnero.whoisspy.TimeUtil;
import com.talnero.whoisspy.SoundManager;
import com.talnero.whoisspy.ToastUtil;
import com.talnero.whoisspy.view.WheelView;
import com.talnero.whoisspy.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Every step that touches cards repeats one three-way choice: App.isEnglish with App.isIndian uses
 * inLibrary, App.isEnglish alone uses enLibrary, and anything else uses zhLibrary. Only the
 * matching library is constructed in initData, so any new card step must branch the same way or it
 * will hit a null field.
 */
public class SetNumActivity extends BaseActivity {
	/**
	 * Static, so it is shared by every instance of this screen. initData resets it to null,
	 * shareToWeChat sends nothing while it is null, and startOnlineGame reads it without a check.
	 */
	public static GameState currentGame;
	/**
	 * The public static methods from here to launchOnlineGame expose private fields and methods to
	 * code outside the class. The setters return the value they stored, so a caller can use them
	 * inside an expression.
	 */
	public static int getMipmapResId(Context context, String name) {
		return resolveMipmapId(context, name);
	}

	public static int getPlayerNum(SetNumActivity activity) {
		return activity.playerNum;
	}

	public static int setPlayerNum(SetNumActivity activity, int num) {
		activity.playerNum = num;
		return num;
	}

	public static void selectDot(SetNumActivity activity, LinearLayout layout, int index) {
		activity.highlightDot(layout, index);
	}

	public static boolean setBaiBan(SetNumActivity activity, boolean enabled) {
		activity.baiBan = enabled;
		return enabled;
	}

	public static int setCardLibId(SetNumActivity activity, int id) {
		activity.cardLibId = id;
		return id;
	}

	/**
	 * Recomputes pmNum and wdNum before redrawing, so it is the call to make after changing
	 * playerNum or baiBan.
	 */
	public static void updateNumberDisplay(SetNumActivity activity) {
		activity.refreshNumberDisplay();
	}

	public static CardTypeAdapter getCardTypeThreeAdapter(SetNumActivity activity) {
		return activity.cardTypeThreeAdapter;
	}

	public static CardTypeAllAdapter getCardTypeAllAdapter(SetNumActivity activity) {
		return activity.cardTypeAllAdapter;
	}

	public static void openHelpPopup(SetNumActivity activity) {
		activity.showHelpPopup();
	}

	public static boolean isBaiBan(SetNumActivity activity) {
		return activity.baiBan;
	}

	public static int getPmNum(SetNumActivity activity) {
		return activity.pmNum;
	}

	public static int getWdNum(SetNumActivity activity) {
		return activity.wdNum;
	}

	public static void startWeChatShare(SetNumActivity activity) {
		activity.shareToWeChat();
	}

	public static ArrayList<CardType> getFirstCards(SetNumActivity activity) {
		return activity.firstCards;
	}

	public static int getCardLibId(SetNumActivity activity) {
		return activity.cardLibId;
	}

	public static ArrayList<CardType> getOtherCards(SetNumActivity activity) {
		return activity.otherCards;
	}

	public static PopupWindow getSharePopup(SetNumActivity activity) {
		return activity.sharePopup;
	}

	public static void launchOnlineGame(SetNumActivity activity) {
		activity.startOnlineGame();
	}

	private List<String> numOptions;
	/**
	 * pmNum and wdNum are only meaningful after computeNumbers has run for the current playerNum
	 * and baiBan; change those two inputs rather than these values.
	 */
	private int pmNum = 0;
	private int wdNum = 0;
	private int playerNum = 0;
	/**
	 * Starting value only; initData always replaces it with the saved category or a locale
	 * default.
	 */
	private int cardLibId = 8101;
	/**
	 * Read from the "mode" intent extra; 1 shows the WeChat start button and text, and any other
	 * value shows the offline button.
	 */
	private int mode = 0;
	private boolean baiBan;// 是否启动白板
	public WheelView numWheel;
	LinearLayout numLayout;
	TextView pmPlayerNumText;
	TextView wdPlayerNumText;
	public CheckBox baiBanCheck;
	GridView cardTypeThreeGrid;
	LinearLayout setNumContentLayout;
	ImageView sanJiaoDownImage;
	GridView cardTypeAllGrid;
	ImageView cardTypeAllCloseImage;
	LinearLayout cardTypeAllLayout;
	Button startGameButton;
	Button startGameWxButton;
	ImageView backImage;
	ImageView helpImage;
	LinearLayout playerNumLayout;
	TextView pmPlayerNumEnText;
	TextView wdPlayerNumEnText;
	LinearLayout playerNumEnLayout;
	TextView baiPanEnText;
	TextView baiPanText;
	TextView startGameWxText;
	TextView renText;

	private CardDatabaseHelper zhLibrary;
	private CardDatabaseHelper2 enLibrary;
	private CardDatabase inLibrary;
	/**
	 * firstCards takes the first three card types and otherCards the rest, both filled by
	 * loadCardLists and read by the two grid adapters through the static getters.
	 */
	private ArrayList<CardType> firstCards;
	private ArrayList<CardType> otherCards;
	private CardTypeAdapter cardTypeThreeAdapter;
	private CardTypeAllAdapter cardTypeAllAdapter;
	private IWXAPI wxApi;
	private PopupWindow helpPopup;
	private PopupWindow wxPopup;
	private PopupWindow sharePopup;
	DialogResultReceiver actionReceiver;

	private void findViews() {
		numWheel = (WheelView) findViewById(R.id.wv_num);
		numLayout = (LinearLayout) findViewById(R.id.ll_num);
		pmPlayerNumText = (TextView) findViewById(R.id.tv_pm_player_num);
		wdPlayerNumText = (TextView) findViewById(R.id.tv_wd_player_num);
		baiBanCheck = (CheckBox) findViewById(R.id.cb_bai_ban);
		cardTypeThreeGrid = (GridView) findViewById(R.id.gv_card_type_three);
		setNumContentLayout = (LinearLayout) findViewById(R.id.ll_set_num_content);
		sanJiaoDownImage = (ImageView) findViewById(R.id.iv_san_jiao_down);
		cardTypeAllGrid = (GridView) findViewById(R.id.gv_card_type_all);
		cardTypeAllCloseImage = (ImageView) findViewById(R.id.iv_card_type_all_close);
		cardTypeAllLayout = (LinearLayout) findViewById(R.id.ll_card_type_all);
		startGameButton = (Button) findViewById(R.id.bt_start_game);
		startGameWxButton = (Button) findViewById(R.id.bt_start_game_wx);
		backImage = (ImageView) findViewById(R.id.iv_back);
		helpImage = (ImageView) findViewById(R.id.iv_help);
		playerNumLayout = (LinearLayout) findViewById(R.id.ll_player_num);
		pmPlayerNumEnText = (TextView) findViewById(R.id.tv_pm_player_num_en);
		wdPlayerNumEnText = (TextView) findViewById(R.id.tv_wd_player_num_en);
		playerNumEnLayout = (LinearLayout) findViewById(R.id.ll_player_num_en);
		baiPanEnText = (TextView) findViewById(R.id.tv_bai_pan_en);
		baiPanText = (TextView) findViewById(R.id.tv_bai_pan);
		startGameWxText = (TextView) findViewById(R.id.tv_start_game_wx);
		renText = (TextView) findViewById(R.id.tv_ren);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_num);
		findViews();
		init();
	}

	@Override
	public void onPause() {
		super.onPause();
		Analytics.onPageEnd("SetNumActivity");
		Analytics.onPause(this);
	}

	@Override
	protected void initData() {
		setFullScreen(true);
		// A missing extra gives 0, which selects the offline start.
		mode = getIntent().getIntExtra("mode", 0);
		if (App.isEnglish) {
			if (App.isIndian) {
				inLibrary = new CardDatabase(getApplicationContext());
			} else {
				enLibrary = new CardDatabaseHelper2(getApplicationContext());
			}
		} else {
			zhLibrary = new CardDatabaseHelper(getApplicationContext());
		}
		// The saved category is kept under a separate key per locale, so switching language does
		// not carry one locale's category id into another library.
		String cardId = null;
		if (App.isEnglish) {
			if (App.isIndian) {
				cardId = TimeUtil.getString(getApplicationContext(), "defaultcard_in");
			} else {
				cardId = TimeUtil.getString(getApplicationContext(), "defaultcard_en");
			}
		} else {
			cardId = TimeUtil.getString(getApplicationContext(), "defaultcard_zh");
		}
		// An empty value means nothing is saved yet, so a locale default is used: 8102 for
		// App.isIndian, 8103 for other English, 8101 for Chinese. A saved value that is not a
		// number makes Integer.valueOf throw.
		if (TextUtils.isEmpty(cardId)) {
			if (App.isEnglish) {
				if (App.isIndian) {
					cardLibId = 8102;
				} else {
					cardLibId = 8103;
				}
			} else {
				cardLibId = 8101;
			}
		} else {
			cardLibId = Integer.valueOf(cardId);
		}
		// Cleared so a game left by an earlier visit cannot be shared or started from this one.
		currentGame = null;
		firstCards = new ArrayList<CardType>();
		otherCards = new ArrayList<CardType>();
		// Needs the library built just above and both lists created first.
		loadCardLists();
		cardTypeThreeAdapter = new CardTypeAdapter(this);
		cardTypeAllAdapter = new CardTypeAllAdapter(this);
		numOptions = new ArrayList<String>();
		// The bound 17 is exclusive, so the wheel offers the fourteen strings "3" through "16".
		for (int i = 3; i < 17; i++) {
			numOptions.add(i + "");
		}
		// Falls back to 3, the smallest wheel entry, when no count is saved.
		String num = TimeUtil.getString(getApplicationContext(), "defaultplayerNum");
		if (TextUtils.isEmpty(num)) {
			playerNum = 3;
		} else {
			playerNum = Integer.valueOf(num);
		}
		// Only an empty value or the exact string "0" means off; any other non-empty string means
		// on. The offline start saves "0" or "1".
		String bb = TimeUtil.getString(getApplicationContext(), "defaultbbnum");
		if (TextUtils.isEmpty(bb)) {
			baiBan = false;
		} else {
			if (TextUtils.equals("0", bb)) {
				baiBan = false;
			} else {
				baiBan = true;
			}
		}
		wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "WX_APP_ID_PLACEHOLDER", true);
		wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
	}

	@Override
	protected void initViews() {
		numWheel.setOffset(1);
		numWheel.setItems(numOptions);
		// selectItem matches by text, so playerNum is turned into the same string form used by
		// numOptions.
		numWheel.selectItem(playerNum + "");
		// The checkbox is disabled at three players, where a board seat would leave 3 − 1 − 1 = 1
		// for pmNum. Its checked state is still restored from baiBan.
		if (playerNum == 3) {
			baiBanCheck.setEnabled(false);
		} else {
			baiBanCheck.setEnabled(true);
		}
		baiBanCheck.setChecked(baiBan);
		// Only one of the two start buttons is visible, so onClick gets either bt_start_game or
		// bt_start_game_wx from the main screen.
		if (mode == 1) {
			startGameWxButton.setVisibility(View.VISIBLE);
			startGameButton.setVisibility(View.GONE);
			startGameWxText.setVisibility(View.VISIBLE);
		} else {
			startGameButton.setVisibility(View.VISIBLE);
			startGameWxButton.setVisibility(View.GONE);
			startGameWxText.setVisibility(View.GONE);
		}
		// The English layout swaps in the _en count views; refreshNumberDisplay writes to the same
		// set chosen here, so the two must stay in step.
		if (App.isEnglish) {
			playerNumLayout.setVisibility(View.GONE);
			baiPanText.setVisibility(View.GONE);
			playerNumEnLayout.setVisibility(View.VISIBLE);
			baiPanEnText.setVisibility(View.VISIBLE);
			renText.setVisibility(View.INVISIBLE);
		} else {
			playerNumLayout.setVisibility(View.VISIBLE);
			playerNumEnLayout.setVisibility(View.GONE);
			baiPanEnText.setVisibility(View.GONE);
			baiPanText.setVisibility(View.VISIBLE);
			renText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setupListeners() {
		// The screen buttons and the popup buttons all route clicks to onClick, which tells them
		// apart by view id.
		backImage.setOnClickListener(this);
		helpImage.setOnClickListener(this);
		numLayout.setOnTouchListener(new NumLayoutTouchListener(this));
		startGameButton.setOnClickListener(this);
		startGameWxButton.setOnClickListener(this);
		sanJiaoDownImage.setOnClickListener(this);
		cardTypeAllCloseImage.setOnClickListener(this);
		numWheel.setWheelListener(new WheelChangeListener(this));
		baiBanCheck.setOnClickListener(this);
		// The checkbox has both a click listener, which only plays a sound in onClick, and a
		// separate touch listener.
		baiBanCheck.setOnTouchListener(new BaiBanTouchListener(this));
		cardTypeThreeGrid.setOnItemClickListener(new CardTypeThreeItemListener(this));
		cardTypeAllGrid.setOnItemClickListener(new CardTypeAllItemListener(this));
	}

	@Override
	protected void loadContent() {
		refreshNumberDisplay();
		cardTypeThreeGrid.setAdapter(cardTypeThreeAdapter);
		cardTypeAllGrid.setAdapter(cardTypeAllAdapter);
		// The "first" key is written right after the tip is posted, so FirstRunTipTask runs only
		// on the first visit. The 100 ms delay queues it on the main thread to run after this
		// setup returns.
		if (TextUtils.isEmpty(TimeUtil.getString(getApplicationContext(), "first"))) {
			new Handler().postDelayed(new FirstRunTipTask(this), 100l);
			TimeUtil.putString(getApplicationContext(), "first", "false");
		}
		refreshNumberDisplay();

		// Registered for the "SetNumActivityACTION" action; onDestroy unregisters the same
		// receiver.
		actionReceiver = new DialogResultReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("SetNumActivityACTION");
		registerReceiver(actionReceiver, filter);
	}

	@Override
	protected void onResume() {
		SoundManager.playMusic();
		// Hides the all-categories panel whenever the screen resumes, so returning from a game
		// shows the compact grid.
		if (cardTypeAllLayout.getVisibility() == View.VISIBLE) {
			cardTypeAllLayout.setVisibility(View.GONE);
		}
		super.onResume();
		Analytics.onPageStart("SetNumActivity");
		Analytics.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration in loadContent.
		unregisterReceiver(actionReceiver);
		super.onDestroy();
	}

	private void loadCardLists() {
		// Both lists are cleared first, so calling this again does not duplicate entries.
		firstCards.clear();
		otherCards.clear();
		ArrayList<CardType> cardTypes = null;
		if (App.isEnglish) {
			if (App.isIndian) {
				cardTypes = inLibrary.getCardTypes();
			} else {
				cardTypes = enLibrary.getCardTypes();
			}
		} else {
			cardTypes = zhLibrary.getCardTypes();
		}

		// Reads the first three entries by index, so the library must return at least three card
		// types.
		firstCards.add(cardTypes.get(0));
		firstCards.add(cardTypes.get(1));
		firstCards.add(cardTypes.get(2));
		for (int i = 3; i < cardTypes.size(); i++) {
			otherCards.add(cardTypes.get(i));
		}
	}

	private void refreshNumberDisplay() {
		computeNumbers();
		// The text is blanked so only the background image shows a count. The image is the mipmap
		// named "n" plus the number; for example, pmNum 6 resolves "n6".
		if (App.isEnglish) {
			pmPlayerNumEnText.setText("");
			wdPlayerNumEnText.setText("");
			pmPlayerNumEnText.setBackgroundResource(resolveMipmapId(getApplicationContext(), "n" + pmNum));
			wdPlayerNumEnText.setBackgroundResource(resolveMipmapId(getApplicationContext(), "n" + wdNum));
		} else {
			pmPlayerNumText.setText("");
			wdPlayerNumText.setText("");
			pmPlayerNumText.setBackgroundResource(resolveMipmapId(getApplicationContext(), "n" + pmNum));
			wdPlayerNumText.setBackgroundResource(resolveMipmapId(getApplicationContext(), "n" + wdNum));
		}
	}

	private static int resolveMipmapId(Context context, String name) {
		// getIdentifier returns 0 when no mipmap of that name exists.
		return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
	}

	// 按总人数计算卧底与平民人数
	private void computeNumbers() {
		// wdNum by playerNum band: 3–7 gives 1, 8–11 gives 2, 12–15 gives 3, and any other value,
		// including the wheel's 16, gives 4. The board seat comes out of pmNum: 9 players with
		// baiBan give wdNum 2 and pmNum 9 − 2 − 1 = 6.
		if (playerNum >= 3 && playerNum <= 7) {
			wdNum = 1;
		} else if (playerNum >= 8 && playerNum <= 11) {
			wdNum = 2;
		} else if (playerNum >= 12 && playerNum <= 15) {
			wdNum = 3;
		} else {
			wdNum = 4;
		}
		if (baiBan) {
			pmNum = playerNum - wdNum - 1;
		} else {
			pmNum = playerNum - wdNum;
		}
	}

	/**
	 * Tags a WeChat request with the type followed by the current time in milliseconds; for
	 * example, "text" at 12345 ms gives "text12345". A null type gives the milliseconds alone.
	 */
	private String buildShareTransaction(String type) {
		if (type == null)
			return System.currentTimeMillis() + "";
		else {
			return type + System.currentTimeMillis();
		}
	}

	// 微信分享
	private void shareToWeChat() {
		// Stops with a toast when the WeChat app is not installed, before any message is built.
		if (!wxApi.isWXAppInstalled()) {
			ToastUtil.show(getApplicationContext(), "请安装微信客户端！再继续游戏");
			return;
		}
		// Sends a webpage message whose link carries currentGame.cid to a WeChat chat session. It
		// then shows the share popup, whose yes button starts the online game.
		if (currentGame != null) {
			String url = "http://gws.example/index.php?m=share&c=share&a=init&cid=" + currentGame.cid;
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "快来领题";
			msg.description = "点击进入房间，领取提卡！";
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.img_icon);
			msg.setThumbImage(thumb);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildShareTransaction("text");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			wxApi.sendReq(req);
			showSharePopup();
		}
	}

	/**
	 * Marks the child at index with shape_dot_1 and the others with shape_dot_2. The layout needs
	 * at least four children, which showHelpPopup adds.
	 */
	private void highlightDot(LinearLayout layout, int index) {
		for (int i = 0; i < 4; i++) {
			View view = layout.getChildAt(i);
			if (i == index) {
				view.setBackgroundResource(R.drawable.shape_dot_1);
			} else {
				view.setBackgroundResource(R.drawable.shape_dot_2);
			}
		}
	}

	private void showHelpPopup() {
		// Any earlier popup is dismissed and dropped, so the window is rebuilt on every opening
		// and starts on the first page with dot 0 marked.
		if (helpPopup != null) {
			helpPopup.dismiss();
			helpPopup = null;
		}
		if (helpPopup == null) {
			View popView = View.inflate(this, R.layout.pop_help, null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.rightMargin = 10;
			layoutParams.leftMargin = 10;
			LinearLayout dotLayout = (LinearLayout) popView.findViewById(R.id.ll_dots);
			// Four dots are added with 10-pixel side margins. HelpPageChangeListener receives
			// dotLayout so it can move the mark as pages change.
			for (int i = 0; i < 4; i++) {
				View dotView = View.inflate(this, R.layout.layout_dot, null);
				if (i == 0) {
					dotView.setBackgroundResource(R.drawable.shape_dot_1);
				} else {
					dotView.setBackgroundResource(R.drawable.shape_dot_2);
				}
				dotLayout.addView(dotView, i, layoutParams);
			}
			ViewPager helpViewPager = (ViewPager) popView.findViewById(R.id.vp_help);
			helpViewPager.setAdapter(new HelpPagerAdapter(this));
			helpViewPager.setOnPageChangeListener(new HelpPageChangeListener(this, dotLayout));
			ImageView helpCloseImageView = (ImageView) popView.findViewById(R.id.iv_help_close);
			// The close icon routes to onClick's iv_help_close case, which only dismisses the
			// popup.
			helpCloseImageView.setOnClickListener(this);
			helpPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			helpPopup.setFocusable(true);
			helpPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		// Anchored to backImage only to reach its window; the popup fills the screen at the
		// center.
		helpPopup.showAtLocation(backImage, Gravity.CENTER, 0, 0);
	}

	/**
	 * Copies currentGame into a GameSession for MainActivity. It reads currentGame without a null
	 * check, so it relies on the share step having run with a game.
	 */
	private void startOnlineGame() {
		GameSession gameSession = new GameSession();
		gameSession.isWeiXin = true;
		gameSession.cid = currentGame.cid;
		gameSession.wdcard = currentGame.wdcard;
		gameSession.pmcard = currentGame.pmcard;
		gameSession.pmnum = currentGame.pmnum;
		gameSession.bbnum = currentGame.bbnum;
		gameSession.wdnum = currentGame.wdnum;
		ArrayList<PlayerInfo> playerList = new ArrayList<PlayerInfo>();
		for (PlayerInfo2 playerInfo2 : currentGame.playerList) {
			PlayerInfo playerInfo = new PlayerInfo();
			playerInfo.no = playerInfo2.no;
			// PlayerInfo2.type is shifted up by one: 0 becomes type 1 with pmcard, 1 becomes type
			// 2 with wdcard, and anything else becomes a board seat with the locale's board label.
			playerInfo.type = playerInfo2.type + 1;
			playerInfo.mid = playerInfo2.mid;
			if (playerInfo.type == 1) {
				playerInfo.card = currentGame.pmcard;
			} else {
				if (playerInfo.type == 2) {
					playerInfo.card = currentGame.wdcard;
				} else {
					if (App.isEnglish) {
						playerInfo.card = "Board";
					} else {
						playerInfo.card = "白板";
					}
				}
			}
			playerList.add(playerInfo);
		}
		gameSession.playerList = playerList;
		// Counts the round the same way the offline start does.
		App.gameCount++;
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("a", gameSession);
		startActivity(intent);
	}

	/**
	 * Draws a random entry and asks the active library whether it is recorded as used in this
	 * category, recursing to draw again until one is not. Callers check that words is non-empty
	 * first.
	 */
	private String pickCardNotUsed(int category, ArrayList<String> words) {
		Random rn = new Random();
		String wordPair = words.get(rn.nextInt(words.size()));
		boolean contains = false;
		if (App.isEnglish) {
			if (App.isIndian) {
				contains = inLibrary.isCardUsed(category, wordPair);
			} else {
				contains = enLibrary.isCardUsed(category, wordPair);
			}
		} else {
			contains = zhLibrary.isCardUsed(category, wordPair);
		}
		if (contains) {
			return pickCardNotUsed(category, words);
		} else {
			return wordPair;
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the screen's views and the buttons of the help, WeChat and share popups, all of
		// which register this activity as their click listener.
		switch (v.getId()) {
		case R.id.iv_back:
			Analytics.onEvent(getApplicationContext(), "config_back");
			SoundManager.playSound(R.raw.anjian2);
			finish();
			break;
		case R.id.cb_bai_ban:
			SoundManager.playSound(R.raw.kaiguan);
			break;
		case R.id.iv_san_jiao_down:
			Analytics.onEvent(getApplicationContext(), "config_more_lib");
			SoundManager.playSound(R.raw.gengduotika);
			// Shows the all-categories panel; onResume and the close icon hide it again.
			if (cardTypeAllLayout.getVisibility() == View.GONE) {
				cardTypeAllLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_card_type_all_close:
			SoundManager.playSound(R.raw.gengduotika);
			if (cardTypeAllLayout.getVisibility() == View.VISIBLE) {
				cardTypeAllLayout.setVisibility(View.GONE);
			}
			break;
		// Offline start: logs analytics, draws an unused pair from the chosen category, deals
		// seats, records the pair as used, saves the current choices and opens TakePhotoActivity
		// with the session.
		case R.id.bt_start_game:
			App.gameCount++;
			HashMap<String, String> libChosenMap = new HashMap<String, String>();
			libChosenMap.put("param", "" + cardLibId);
			Analytics.onEvent(getApplicationContext(), "config_lib_chosen", libChosenMap);
			if (baiBan) {
				Analytics.onEvent(getApplicationContext(), "config_empty_card");
			}
			HashMap<String, String> offlineStartMap = new HashMap<String, String>();
			offlineStartMap.put("param", "offline_start");
			Analytics.onEvent(getApplicationContext(), "config_start_game", offlineStartMap);
			HashMap<String, String> playerNumMap = new HashMap<String, String>();
			playerNumMap.put("param", playerNum + "Players");
			Analytics.onEvent(getApplicationContext(), "config_player_num", playerNumMap);
			SoundManager.pauseMusic();
			SoundManager.playSound(R.raw.anjian2);
			Intent intent = new Intent(this, TakePhotoActivity.class);
			GameSession gameSession = new GameSession();
			gameSession.bbnum = baiBan ? 1 : 0;
			gameSession.pmnum = pmNum;
			gameSession.wdnum = wdNum;
			ArrayList<String> cards;
			if (App.isEnglish) {
				if (App.isIndian) {
					cards = inLibrary.getCards(cardLibId);
				} else {
					cards = enLibrary.getCards(cardLibId);
				}
			} else {
				cards = zhLibrary.getCards(cardLibId);
			}
			String wordPair;
			// The pair string is split on the full-width comma first and then on the ASCII comma.
			// If neither split gives exactly two parts, pmcard and wdcard stay unset.
			if (cards != null && cards.size() >= 1) {
				wordPair = pickCardNotUsed(cardLibId, cards);
				String[] cardStrs = wordPair.split("，");
				if (cardStrs.length == 2) {
					gameSession.pmcard = cardStrs[0];
					gameSession.wdcard = cardStrs[1];
				} else {
					String[] cardStrs2 = wordPair.split(",");
					if (cardStrs2.length == 2) {
						gameSession.pmcard = cardStrs2[0];
						gameSession.wdcard = cardStrs2[1];
					}
				}
			} else {
				// A missing or empty category stops here with a toast, before any card is recorded
				// or any default saved.
				if (App.isEnglish) {
					ToastUtil.show(getApplicationContext(), "No card of this type");
				} else {
					ToastUtil.show(getApplicationContext(), "该类型暂无题卡");
				}
				return;
			}
			// Seats are numbered from 1; their type and card are set by the dealing loop below.
			gameSession.playerList = new ArrayList<PlayerInfo>();
			for (int i = 0; i < playerNum; i++) {
				PlayerInfo playerInfo = new PlayerInfo();
				playerInfo.no = i + 1;
				gameSession.playerList.add(playerInfo);
			}
			// The seat indices are shuffled, then the first pmNum get type 1 with pmcard, the next
			// wdNum type 2 with wdcard, and the rest type 3 with the board label. For example, 5
			// players without a board give wdNum 1 and pmNum 4; a shuffle of [3,0,4,1,2] makes
			// seats 3, 0, 4 and 1 type 1 and seat 2 type 2.
			List<Integer> nums = new ArrayList<Integer>();
			for (int i = 0; i < playerNum; i++) {
				nums.add(i);
			}
			Collections.shuffle(nums);
			for (int i = 0; i < playerNum; i++) {
				int no = nums.get(i);
				if (i >= 0 && i < gameSession.pmnum) {
					gameSession.playerList.get(no).type = 1;
					gameSession.playerList.get(no).card = gameSession.pmcard;
				} else if (i >= gameSession.pmnum && i < gameSession.pmnum + gameSession.wdnum) {
					gameSession.playerList.get(no).type = 2;
					gameSession.playerList.get(no).card = gameSession.wdcard;
				} else {
					gameSession.playerList.get(no).type = 3;
					if (App.isEnglish) {
						gameSession.playerList.get(no).card = "Board";
					} else {
						gameSession.playerList.get(no).card = "白板";
					}
				}
			}
			// Calls updateCategory with the category id and records the drawn pair as used, so
			// pickCardNotUsed skips it in later rounds.
			if (App.isEnglish) {
				if (App.isIndian) {
					inLibrary.updateCategory("" + cardLibId);
					inLibrary.saveUsedCard(cardLibId, wordPair);
				} else {
					enLibrary.updateCategory("" + cardLibId);
					enLibrary.saveUsedCard(cardLibId, wordPair);
				}
			} else {
				zhLibrary.updateCategory("" + cardLibId);
				zhLibrary.saveUsedCard(cardLibId, wordPair);
			}
			// Saved under the same keys initData reads, so the next visit restores this category,
			// player count and board setting.
			if (App.isEnglish) {
				if (App.isIndian) {
					TimeUtil.putString(getApplicationContext(), "defaultcard_in", cardLibId + "");
				} else {
					TimeUtil.putString(getApplicationContext(), "defaultcard_en", cardLibId + "");
				}
			} else {
				TimeUtil.putString(getApplicationContext(), "defaultcard_zh", cardLibId + "");
			}
			TimeUtil.putString(getApplicationContext(), "defaultplayerNum", playerNum + "");
			TimeUtil.putString(getApplicationContext(), "defaultbbnum", gameSession.bbnum + "");
			intent.putExtra("a", gameSession);
			startActivity(intent);
			break;
		case R.id.bt_start_game_wx:
			SoundManager.playSound(R.raw.anjian2);
			// Only shows the confirmation; the WeChat start itself runs from the bt_wx_yes case.
			showWxPopup();
			break;
		case R.id.iv_help:
			Analytics.onEvent(getApplicationContext(), "config_tutorial");
			SoundManager.playSound(R.raw.anjian2);
			showHelpPopup();
			break;
		case R.id.iv_help_close:
			SoundManager.playSound(R.raw.anjian2);
			if (helpPopup != null) {
				helpPopup.dismiss();
			}
			break;
		// Yes in the share popup: closes it and builds the online session from currentGame.
		case R.id.bt_send_yes:
			if (sharePopup != null) {
				sharePopup.dismiss();
			}
			startOnlineGame();
			break;
		case R.id.iv_send_close:
			if (sharePopup != null) {
				sharePopup.dismiss();
			}
			break;
		// WeChat start: closes the confirmation, draws a pair from the chosen category and sends a
		// saveCard request carrying it.
		case R.id.bt_wx_yes:
			if (wxPopup != null) {
				wxPopup.dismiss();
			}
			SoundManager.pauseMusic();
			SoundManager.playSound(R.raw.anjian2);
			ArrayList<String> cardList;
			if (App.isEnglish) {
				if (App.isIndian) {
					cardList = inLibrary.getCards(cardLibId);
				} else {
					cardList = enLibrary.getCards(cardLibId);
				}
			} else {
				cardList = zhLibrary.getCards(cardLibId);
			}

			// A null or empty list ends the start here with a toast, as the offline start does.
			if (cardList == null || cardList.size() < 1) {
				if (App.isEnglish) {
					ToastUtil.show(getApplicationContext(), "No card of this type");
				} else {
					ToastUtil.show(getApplicationContext(), "该类型暂无题卡");
				}
				return;
			}
			Random rn2 = new Random();
			// This pick does not consult the used-card record. Like the offline start, it splits
			// on the full-width comma first, then on the ASCII comma.
			String wordPair2 = cardList.get(rn2.nextInt(cardList.size()));
			String[] cardStrs2 = wordPair2.split("，");
			if (cardStrs2.length != 2) {
				cardStrs2 = wordPair2.split(",");
			}
			// The same analytics as the offline start, tagged "wechat_start".
			HashMap<String, String> cardLibMap = new HashMap<String, String>();
			cardLibMap.put("param", "" + cardLibId);
			Analytics.onEvent(getApplicationContext(), "config_lib_chosen", cardLibMap);
			if (baiBan) {
				Analytics.onEvent(getApplicationContext(), "config_empty_card");
			}
			HashMap<String, String> wechatStartMap = new HashMap<String, String>();
			wechatStartMap.put("param", "wechat_start");
			Analytics.onEvent(getApplicationContext(), "config_start_game", wechatStartMap);
			RequestParams requestParams = new RequestParams();
			requestParams.put("m", "card");
			requestParams.put("c", "card");
			requestParams.put("a", "saveCard");
			requestParams.put("type", "1");
			// The request carries the device id, the player count, both parts of the pair, the
			// board flag as "1" or "0", and a dare text from DareCards.
			requestParams.put("did", CommonUtils.getUuid(getApplicationContext()));
			requestParams.put("number", "" + playerNum);
			requestParams.put("cardname", cardStrs2[0]);
			requestParams.put("errorname", cardStrs2[1]);
			if (baiBan) {
				requestParams.put("isboard", "1");
			} else {
				requestParams.put("isboard", "0");
			}
			requestParams.put("gruel", DareCards.randomChineseDare());
			requestParams.put("secdata", TimeUtil.makeSecData("SECDATA_KEY_PLACEHOLDER"));
			// ShareRequestTask gets this activity twice, the address, the parameters and the split
			// pair, and HttpHelper.sendGet sends it.
			ShareRequestTask shareRequestTask = new ShareRequestTask(this, this, "http://gws.example/index.php", requestParams, cardStrs2);
			HttpHelper.sendGet(shareRequestTask);
			break;
		case R.id.iv_wx_dialog_close:
			SoundManager.playSound(R.raw.anjian2);
			if (wxPopup != null) {
				wxPopup.dismiss();
			}
			break;
		default:
			break;
		}
	}

	// 展示微信开局确认弹窗
	private void showWxPopup() {
		// Built on first use and kept for later calls, so the same window and listeners are
		// reused; its yes and close buttons route to onClick.
		if (wxPopup == null) {
			View view = View.inflate(this, R.layout.pop_wei_xin, null);
			Button button = (Button) view.findViewById(R.id.bt_wx_yes);
			ImageView closeImage = (ImageView) view.findViewById(R.id.iv_wx_dialog_close);
			button.setOnClickListener(this);
			closeImage.setOnClickListener(this);
			wxPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			wxPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		wxPopup.showAtLocation(backImage, Gravity.CENTER, 0, 0);
	}

	// 展示发送微信后的确认弹窗
	private void showSharePopup() {
		// Built once and reused like the WeChat popup; the yes button starts the online game and
		// the close icon only dismisses.
		if (sharePopup == null) {
			View view = View.inflate(this, R.layout.pop_send_wexin, null);
			Button button = (Button) view.findViewById(R.id.bt_send_yes);
			ImageView closeImage = (ImageView) view.findViewById(R.id.iv_send_close);
			button.setOnClickListener(this);
			closeImage.setOnClickListener(this);
			sharePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			sharePopup.setBackgroundDrawable(new BitmapDrawable());
		}
		sharePopup.showAtLocation(backImage, Gravity.CENTER, 0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key logs the same event as the back icon, without its sound, and returns true
		// so the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Analytics.onEvent(getApplicationContext(), "config_back");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
