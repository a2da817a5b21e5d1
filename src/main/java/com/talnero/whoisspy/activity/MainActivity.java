/*
 * Runs the in-game screen of a spy-guessing party game: it takes a GameSession from the launching
 * intent, shows its players in a grid, and drives voting, win detection, and the result, penalty
 * and share screens. The BaseActivity hooks initData, initViews, setupListeners and loadContent
 * fill shared fields that the rest of the class reads. initData must run before the others because
 * they all use players and gameInfo. Helpers outside the class reach private state through the
 * static pass-throughs. Sessions flagged isWeiXin also fetch room members from a server and report
 * the end result there. Every click is routed by view id through one onClick.
 */
package com.talnero.whoisspy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.talnero.whoisspy.App;
import com.talnero.whoisspy.R;
import com.talnero.whoisspy.Analytics;
import com.talnero.whoisspy.BaseActivity;
import com.talnero.whoisspy.PlayerItemClickListener;
import com.talnero.whoisspy.EndCardCallback;
import com.talnero.whoisspy.MemberCardCallback;
import com.talnero.whoisspy.DismissPopupTask;
import com.talnero.whoisspy.PlayerGridAdapter;
import com.talnero.whoisspy.GameSession;
import com.talnero.whoisspy.PlayerInfo;
import com.talnero.whoisspy.RoomMember;
import com.talnero.whoisspy.HttpHelper;
import com.talnero.whoisspy.CommonUtils;
import com.talnero.whoisspy.GameResult;
import com.talnero.whoisspy.DareCards;
import com.talnero.whoisspy.TimeUtil;
import com.talnero.whoisspy.DebugLog;
import com.talnero.whoisspy.SoundManager;
import com.talnero.whoisspy.ToastUtil;
import com.talnero.whoisspy.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends BaseActivity {
    private IWXAPI wxApi;
    View alphaView;
    private Handler handler;
    GridView playerGrid;
    ImageView detectiveImage;
    /**
     * Grid position of the player last picked. It is written from outside through
     * setSelectedIndex, then read by onActivityResult to know whose photo to replace and by
     * applyVoteResult to place the hint popup.
     */
    private int selectedIndex;
    ImageView backButton;
    Button forgetButton;
    ImageView shareButton;
    Button retakeButton;
    TextView tipText;
    TextView sayText;
    FrameLayout resultContainer;
    public ArrayList<PlayerInfo> players;
    private GameSession gameInfo;
    private PlayerGridAdapter playerAdapter;
    private PopupWindow exitPopup;
    private PopupWindow resultPopup;
    private PopupWindow tipPopup;
    private PopupWindow sharePopup;
    /**
     * True when the grid uses three columns (fewer than 10 players). showPlayerHint uses it to
     * choose the three- or four-column position arithmetic, so it must agree with the column count
     * set in initViews.
     */
    private boolean fewPlayers;
    /**
     * Pixel gaps and widths computed once in initData from dp values. showPlayerHint uses them to
     * rebuild each cell's on-screen position without asking the GridView.
     */
    private int bigGap = 0;
    private int smallGap = 0;
    private int sideMargin = 0;
    private int screenWidth = 0;
    private PopupWindow votePopup;
    private int bigRowGap = 0;
    private int smallRowGap = 0;
    private int itemWidth = 0;
    private int smallItemWidth = 0;
    private TextView punishText;
    /**
     * Once true, fetchMemberCards sends nothing. onDestroy sets it, and outside code can also set
     * it through setRequestStopped.
     */
    private boolean requestStopped = false;
    private PopupWindow hintPopup;
    /**
     * The player the vote popup is about. It must be set, through setCurrentPlayer, before
     * bt_tou_yes reaches applyVoteResult, which reads it without a null check.
     */
    private PlayerInfo currentPlayer;
    private int pendingAction = 0; // 0 none, 1 forget, 2 retake
    private boolean gameOver = false;
    private int winnerSide = 0; // 1 villagers won, 2 spies won

    /**
     * Looks up a mipmap resource by name through Resources.getIdentifier, which returns 0 when no
     * resource of that name exists.
     */
    public static int getMipmapId(Context c, String res) {
        return resolveMipmapId(c, res);
    }

    /**
     * The static methods that follow give code outside this class read and write access to private
     * fields and methods. The setters return the value they stored, so a caller can assign and use
     * it in one expression.
     */
    public static int getPendingAction(MainActivity activity) {
        return activity.pendingAction;
    }

    public static int setSelectedIndex(MainActivity activity, int index) {
        activity.selectedIndex = index;
        return index;
    }

    public static PlayerInfo setCurrentPlayer(MainActivity activity, PlayerInfo player) {
        activity.currentPlayer = player;
        return player;
    }

    public static void updatePlayerInfo(MainActivity activity, RoomMember member) {
        activity.updatePlayerFromMember(member);
    }

    public static boolean setRequestStopped(MainActivity activity, boolean stopped) {
        activity.requestStopped = stopped;
        return stopped;
    }

    public static boolean isGameOver(MainActivity activity) {
        return activity.gameOver;
    }

    public static void openVotePopup(MainActivity activity) {
        activity.showVotePopup();
    }

    public static boolean isAllPhotosSet(MainActivity activity) {
        return activity.allPhotosSet();
    }

    public static boolean isRequestStopped(MainActivity activity) {
        return activity.requestStopped;
    }

    public static PlayerGridAdapter getPlayerAdapter(MainActivity activity) {
        return activity.playerAdapter;
    }

    public static void requestMemberCards(MainActivity activity) {
        activity.fetchMemberCards();
    }

    public static boolean hasFewPlayers(MainActivity activity) {
        return activity.fewPlayers;
    }

    public static GameSession getGameInfo(MainActivity activity) {
        return activity.gameInfo;
    }

    /**
     * Caches the layout's views in fields. It runs after setContentView, since findViewById only
     * finds views once the layout is inflated.
     */
    private void bindViews() {
        alphaView = findViewById(R.id.view_alpha);
        playerGrid = (GridView) findViewById(R.id.gv_game);
        detectiveImage = (ImageView) findViewById(R.id.iv_zhen_tan);
        backButton = (ImageView) findViewById(R.id.iv_back);
        forgetButton = (Button) findViewById(R.id.iv_forget);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        retakeButton = (Button) findViewById(R.id.iv_re_take);
        sayText = (TextView) findViewById(R.id.tv_say);
        tipText = (TextView) findViewById(R.id.tv_tip);
        resultContainer = (FrameLayout) findViewById(R.id.fl_game_result);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The view fields are filled before init runs, so later setup steps find them non-null.
        bindViews();
        init();
    }

    @Override
    public void onPause() {
        DebugLog.debug("MainActivity onPause");
        super.onPause();
        Analytics.onPageEnd("MainActivity");
        Analytics.onPause(this);
    }

    @Override
    protected void initData() {

        // The intent extra "a" must carry the session. players is the same list object as
        // gameInfo.playerList, so edits to a PlayerInfo through either reference are seen by the
        // adapter and by CommonUtils.checkGameStatus.
        gameInfo = (GameSession) getIntent().getSerializableExtra("a");
        players = gameInfo.playerList;
        playerAdapter = new PlayerGridAdapter(this);
        requestStopped = false;
        gameOver = false;
        handler = new Handler();

        // Width of one grid cell, computed for each layout: the screen width minus both side
        // margins and the gaps between columns, divided by the column count.
        screenWidth = TimeUtil.getScreenWidth(getApplicationContext());
        bigGap = TimeUtil.dip2px(getApplicationContext(), 20.0f);
        smallGap = TimeUtil.dip2px(getApplicationContext(), 10.0f);

        bigRowGap = TimeUtil.dip2px(getApplicationContext(), 17.0f);
        smallRowGap = TimeUtil.dip2px(getApplicationContext(), 13.0f);

        sideMargin = TimeUtil.dip2px(getApplicationContext(), 20.0f);
        // Example at 1080 px width and density 3: sideMargin = 60 and bigGap = 60, so (1080 - 120
        // - 120) / 3 = 280. For four columns smallGap = 30, so (1080 - 120 - 90) / 4 = 217, since
        // integer division drops the .5.
        itemWidth = (screenWidth - (sideMargin * 2) - (bigGap * 2)) / 3;
        smallItemWidth = (screenWidth - (sideMargin * 2) - (smallGap * 3)) / 4;

        // The share APIs are created and registered here, once. The share clicks in onClick call
        // wxApi.sendReq and weiboApi.sendRequest directly, so they depend on this step.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
    }

    @Override
    protected void initViews() {

        // Under 10 players the grid uses three columns with a 20 dp gap, and 10 or more use four
        // columns with a 10 dp gap. These spacings match bigGap and smallGap, which keeps
        // showPlayerHint's computed positions in line with the real cells.
        if (players.size() < 10) {
            fewPlayers = true;
            playerGrid.setNumColumns(3);
            playerGrid.setHorizontalSpacing(TimeUtil.dip2px(getApplicationContext(), 20.0f));
        } else {
            fewPlayers = false;
            playerGrid.setNumColumns(4);
            playerGrid.setHorizontalSpacing(TimeUtil.dip2px(getApplicationContext(), 10.0f));
        }

        tipText.setVisibility(View.GONE);

        // English text is given one more line than Chinese.
        if (App.isEnglish) {
            sayText.setMaxLines(4);
        } else {
            sayText.setMaxLines(3);
        }

        // In room-based sessions the forget and retake buttons are hidden, so the player-picking
        // modes they start cannot be entered.
        if (gameInfo.isWeiXin) {
            forgetButton.setVisibility(View.INVISIBLE);
            retakeButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setupListeners() {
        forgetButton.setOnClickListener(this);
        retakeButton.setOnClickListener(this);
        alphaView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Grid taps go to a separate listener that gets this activity, so it can reach state
        // through the static accessors.
        playerGrid.setOnItemClickListener(new PlayerItemClickListener(this));
    }

    /**
     * Maps the numeric role to a display word: 1 is a villager, 2 a spy, 3 a blank card. Any other
     * value gives an empty string, in either language.
     */
    private String getTypeName(int type) {
        if (App.isEnglish) {
            if (type == 1) {
                return "villager";
            } else if (type == 3) {
                return "board";
            } else if (type == 2) {
                return "spy";
            }
        } else {
            if (type == 1) {
                return "平民";
            } else if (type == 3) {
                return "白板";
            } else if (type == 2) {
                return "卧底";
            }
        }
        return "";
    }

    /**
     * Finds the number of the first player, counting upward from startNo, whose istou is not 1,
     * meaning not yet voted out. It wraps around to number 1 and falls back to 1 if everyone is
     * out. Player number n is read at list index n - 1, so the list must be ordered by number
     * starting at 1. Example with 6 players where 4 was just voted out: the scan skips 4 and
     * returns 5. If 5 and 6 are also out, it wraps and returns 1.
     */
    private int findNextPlayerNo(int startNo) {
        for (; startNo < this.gameInfo.playerList.size() + 1; startNo++) {
            PlayerInfo pInfo = this.gameInfo.playerList.get(startNo - 1);
            if (pInfo.istou != 1) {
                return pInfo.no;
            }
        }
        for (startNo = 1; startNo < this.gameInfo.playerList.size() + 1; startNo++) {
            PlayerInfo pInfo = this.gameInfo.playerList.get(startNo - 1);
            if (pInfo.istou != 1) {
                return pInfo.no;
            }
        }
        return 1;
    }

    /**
     * Marks the current player as voted out before checking the game state, so checkGameStatus and
     * findNextPlayerNo both see the elimination. The grid is refreshed first so the change shows
     * at once.
     */
    private void applyVoteResult() {
        currentPlayer.istou = 1;
        playerAdapter.notifyDataSetChanged();
        GameResult result = CommonUtils.checkGameStatus(this.gameInfo);
        String text;
        switch (result) {
            // The game goes on. A hint pops over the eliminated player's cell, and the caption
            // names that player's role and who speaks first in the next round.
            case jixu:
                showPlayerHint(selectedIndex);
                int nextNo = findNextPlayerNo(currentPlayer.no);
                if (App.isEnglish) {
                    text = "#" + currentPlayer.no + " is the " + getTypeName(currentPlayer.type) + ", next round begins with #" + nextNo;
                    sayText.setText(text);
                } else {
                    text = currentPlayer.no + "号是" + getTypeName(currentPlayer.type) + "，从 " + nextNo + "号玩家开始新一轮发言";
                    sayText.setText(text);
                }

                // A blank-card player (type 3) gets the same sound as a villager.
                if (currentPlayer.type == 1 || currentPlayer.type == 3) {
                    SoundManager.playSound(R.raw.pingminshu);
                } else if (currentPlayer.type == 2) {
                    SoundManager.playSound(R.raw.wodishu);
                }
                break;
            // Villagers won. gameOver changes how back, iv_back and bt_re_play behave and stops
            // onDestroy from reporting an unfinished game. winnerSide selects the penalty caption
            // later.
            case pmying:
                Analytics.onEvent(getApplicationContext(), "game_over");
                gameOver = true;
                winnerSide = 1;
                SoundManager.playSound(R.raw.pingmingying);
                showVillagerWinPopup();
                if (gameInfo.isWeiXin) {
                    // Only room sessions tell the server the result: 1 when villagers win, 2 when
                    // spies win.
                    reportGameResult(1);
                }
                break;
            case wdying:
                Analytics.onEvent(getApplicationContext(), "game_over");
                SoundManager.playSound(R.raw.wodiying);
                gameOver = true;
                winnerSide = 2;
                showSpyWinPopup();
                if (gameInfo.isWeiXin) {
                    reportGameResult(2);
                }
                break;
        }
    }

    @Override
    protected void loadContent() {
        // The adapter is attached here and not in initViews, so the grid binds only once the views
        // and listeners are in place.
        playerGrid.setAdapter(playerAdapter);
        if (gameInfo.isWeiXin) {
            // Room sessions start fetching member names and photos. Later fetches stop once
            // requestStopped is set.
            fetchMemberCards();
        }
    }

    /**
     * Joins the numbers of all spies (type 2) into one string, adding a full-width comma after
     * each and then cutting the last character. Example with spies 2 and 5 in English: "#2，#5，"
     * becomes "#2，#5".
     */
    private String getSpyNumbers() {
        String result = "";
        if (App.isEnglish) {
            for (PlayerInfo player : players) {
                if (player.type == 2) {
                    result += "#" + player.no + "，";
                }
            }
            result = result.substring(0, result.length() - 1);
        } else {
            for (PlayerInfo player : players) {
                if (player.type == 2) {
                    result += player.no + "号，";
                }
            }
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Adds one 60 dp square tile for each spy, not for each winner. The cross overlay is shown
     * when villagers won, which marks the spies as caught, and hidden when spies won.
     */
    private void addWinnerViews(ViewGroup container, boolean forVillagerWin) {
        for (PlayerInfo player : players) {
            if (player.type != 2) {
                continue;
            }
            View itemView = View.inflate(this, R.layout.item_player_win, null);
            ImageView photoImage = (ImageView) itemView.findViewById(R.id.iv_player_photo);
            ImageView crossImage = (ImageView) itemView.findViewById(R.id.iv_cha);
            ImageView jiaobiaoImage = (ImageView) itemView.findViewById(R.id.iv_player_jiao_biao);
            if (App.isEnglish) {
                jiaobiaoImage.setImageResource(R.mipmap.enwd);
            }
            if (forVillagerWin) {
                crossImage.setVisibility(View.VISIBLE);
            } else {
                crossImage.setVisibility(View.GONE);
            }
            // Photo source rules: an empty value gives the default head, a value starting with
            // "http" is loaded through ImageLoader, and anything else is treated as a local file
            // path.
            if (TextUtils.isEmpty(player.photo)) {
                photoImage.setImageResource(R.mipmap.img_default_head);
            } else {
                if (player.photo.startsWith("http")) {
                    ImageLoader.getInstance().displayImage(player.photo, photoImage);
                } else {
                    photoImage.setImageURI(Uri.fromFile(new File(player.photo)));
                }
            }
            int playerSize = TimeUtil.dip2px(getApplicationContext(), 60.0f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(playerSize, playerSize);
            container.addView(itemView, layoutParams);
        }
    }

    /**
     * The popup is built once and cached. The grid snapshot is drawn into a bitmap at build time,
     * so it reflects the grid at that moment. The close button and back key null the field so the
     * next share builds a fresh snapshot.
     */
    private void showSharePopup() {
        if (sharePopup == null) {
            View popView = View.inflate(this, R.layout.pop_share, null);
            ImageView pyqImage = (ImageView) popView.findViewById(R.id.iv_share_pyq);
            ImageView wxImage = (ImageView) popView.findViewById(R.id.iv_share_wx);
            ImageView sinaImage = (ImageView) popView.findViewById(R.id.iv_share_sina);
            ImageView moreImage = (ImageView) popView.findViewById(R.id.iv_share_more);
            ImageView closeImage = (ImageView) popView.findViewById(R.id.iv_share_btn_close);
            RelativeLayout shareLayout = (RelativeLayout) popView.findViewById(R.id.rl_share_pic);
            ImageView shareImage = (ImageView) popView.findViewById(R.id.iv_share_pic);
            // A bitmap the size of the grid. The grid must already be laid out, because zero width
            // or height would make Bitmap.createBitmap fail.
            Bitmap buffer = Bitmap.createBitmap(playerGrid.getWidth(), playerGrid.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas drawCanvas = new Canvas(buffer);
            playerGrid.draw(drawCanvas);
            shareImage.setImageBitmap(buffer);
            pyqImage.setOnClickListener(this);
            // Each platform button carries the share layout as its tag. The click handlers render
            // that tagged view into a fresh bitmap, so they share the whole composed card and not
            // just the grid.
            pyqImage.setTag(shareLayout);
            wxImage.setOnClickListener(this);
            wxImage.setTag(shareLayout);
            sinaImage.setOnClickListener(this);
            sinaImage.setTag(shareLayout);
            moreImage.setOnClickListener(this);
            moreImage.setTag(shareLayout);
            closeImage.setOnClickListener(this);
            sharePopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            sharePopup.setBackgroundDrawable(new BitmapDrawable());
        }
        sharePopup.showAtLocation(retakeButton, Gravity.CENTER, 0, 0);
    }

    /**
     * Builds a new penalty view each time and puts it in resultContainer instead of a PopupWindow.
     * The bt_cheng_fa handler clears the container first, so this view replaces the win screen.
     */
    private void showPunishPopup() {
        View popView = View.inflate(this, R.layout.pop_cheng_fa, null);
        TextView losersText = (TextView) popView.findViewById(R.id.tv_losers);
        // Kept in a field so bt_next_one can swap in another dare without rebuilding the view.
        punishText = (TextView) popView.findViewById(R.id.tv_chengfa_content);
        Button changeBtn = (Button) popView.findViewById(R.id.bt_next_one);
        Button finishBtn = (Button) popView.findViewById(R.id.bt_finish);
        ImageView backBtn = (ImageView) popView.findViewById(R.id.iv_back);

        changeBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        ImageView shareBtn = (ImageView) popView.findViewById(R.id.iv_share);
        shareBtn.setOnClickListener(this);

        // The caption follows winnerSide. If winnerSide is still 0, the losers text keeps its
        // layout default.
        if (winnerSide == 1) {
            losersText.setText(getSpyNumbers() + (App.isEnglish ? " is the spy, take the penalty!" : "是卧底，快来受罚！"));
        } else if (winnerSide == 2) {
            losersText.setText(getSpyNumbers() + (App.isEnglish ? " is the spy, civilians take the penalty!" : "是卧底，平民快来受罚！"));
        }

        if (App.isEnglish) {
            // Sharing is hidden for English, and the dare text gets a fixed five lines.
            shareBtn.setVisibility(View.INVISIBLE);
            punishText.setMaxLines(5);
            punishText.setLines(5);
            punishText.setText(DareCards.randomEnglishDare());
        } else {
            punishText.setText(DareCards.randomChineseDare());
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        resultContainer.addView(popView, layoutParams);
    }

    /**
     * Built lazily and reused. bt_yes and iv_exit_close in its layout are handled in onClick.
     */
    private void showExitPopup() {
        if (exitPopup == null) {
            View popView = View.inflate(this, R.layout.pop_exit, null);
            ImageView closeImage = (ImageView) popView.findViewById(R.id.iv_exit_close);
            Button yesBtn = (Button) popView.findViewById(R.id.bt_yes);
            closeImage.setOnClickListener(this);
            yesBtn.setOnClickListener(this);
            exitPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            exitPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        exitPopup.showAtLocation(playerGrid, Gravity.CENTER, 0, 0);
    }

    /**
     * Cached like the exit popup. Its yes and no buttons lead to applyVoteResult or to a plain
     * dismiss.
     */
    private void showVotePopup() {
        if (votePopup == null) {
            View popView = View.inflate(this, R.layout.pop_tou, null);
            ImageView noImage = (ImageView) popView.findViewById(R.id.bt_tou_no);
            Button yesButton = (Button) popView.findViewById(R.id.bt_tou_yes);
            noImage.setOnClickListener(this);
            yesButton.setOnClickListener(this);
            votePopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            votePopup.setBackgroundDrawable(new BitmapDrawable());
        }
        votePopup.showAtLocation(playerGrid, Gravity.CENTER, 0, 0);
    }

    /**
     * Shown in place inside resultContainer when villagers win. It lists the spies with crosses
     * and reveals both words. Its buttons lead to the penalty screen (bt_cheng_fa) or out of the
     * game (bt_re_play).
     */
    private void showVillagerWinPopup() {
        View popView = View.inflate(this, R.layout.pop_ping_min_win, null);
        TextView gameRes = (TextView) popView.findViewById(R.id.tv_who_wo_di);
        TextView gameResInfo = (TextView) popView.findViewById(R.id.tv_win_words);
        Button changeBtn = (Button) popView.findViewById(R.id.bt_cheng_fa);
        Button finishBtn = (Button) popView.findViewById(R.id.bt_re_play);
        View backBtn = popView.findViewById(R.id.iv_back);

        backBtn.setOnClickListener(this);
        popView.findViewById(R.id.iv_share).setOnClickListener(this);

        // Spy tiles with the cross shown, marking the spies as caught.
        LinearLayout winnerContainer = (LinearLayout) popView.findViewById(R.id.ll_pm_win_container);
        addWinnerViews(winnerContainer, true);
        changeBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);

        ImageView shareBtn = (ImageView) popView.findViewById(R.id.iv_share);
        shareBtn.setOnClickListener(this);

        // In English the share button is hidden. In both languages the text names the spies and
        // shows the spy and villager words from the session.
        if (App.isEnglish) {
            shareBtn.setVisibility(View.INVISIBLE);
            gameRes.setText(getSpyNumbers() + " is the spy");
            gameResInfo.setText("Spy Card：" + gameInfo.wdcard + "\n"
                    + "Villager Card：" + gameInfo.pmcard);
        } else {
            gameRes.setText(getSpyNumbers() + "是卧底");
            gameResInfo.setText("卧底词：" + gameInfo.wdcard + "\n"
                    + "平民词：" + gameInfo.pmcard);
        }


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        resultContainer.addView(popView, layoutParams);
    }

    /**
     * Same layout logic as the villager-win screen, but uses the spy-win layout and container, and
     * the spy tiles have no cross.
     */
    private void showSpyWinPopup() {
        View popView = View.inflate(this, R.layout.pop_wo_di_win, null);
        TextView gameRes = (TextView) popView.findViewById(R.id.tv_who_wo_di);
        TextView gameResInfo = (TextView) popView.findViewById(R.id.tv_win_words);
        Button changeBtn = (Button) popView.findViewById(R.id.bt_cheng_fa);
        Button finishBtn = (Button) popView.findViewById(R.id.bt_re_play);
        View backBtn = popView.findViewById(R.id.iv_back);

        backBtn.setOnClickListener(this);
        popView.findViewById(R.id.iv_share).setOnClickListener(this);

        LinearLayout winnerContainer = (LinearLayout) popView.findViewById(R.id.ll_wd_win_container);
        addWinnerViews(winnerContainer, false);
        changeBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);

        ImageView shareBtn = (ImageView) popView.findViewById(R.id.iv_share);
        shareBtn.setOnClickListener(this);

        if (App.isEnglish) {
            shareBtn.setVisibility(View.INVISIBLE);
            gameRes.setText(getSpyNumbers() + " is the spy");
            gameResInfo.setText("Spy Card：" + gameInfo.wdcard + "\n"
                    + "Villager Card：" + gameInfo.pmcard);
        } else {
            gameRes.setText(getSpyNumbers() + "是卧底");
            gameResInfo.setText("卧底词：" + gameInfo.wdcard + "\n"
                    + "平民词：" + gameInfo.pmcard);
        }


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        resultContainer.addView(popView, layoutParams);
    }

    /**
     * Places a short-lived hint popup over the cell at the given grid position. It uses the column
     * and row from the position, the precomputed cell sizes, and the grid's Y on screen, treating
     * cells as square so row height equals cell width plus the row gap. Each popup is dismissed
     * 1500 ms later by a task posted on handler.
     */
    private void showPlayerHint(int index) {
        int x;
        PopupWindow popWindow;
        int rowsOffset;
        int colsOffset;
        if (fewPlayers) {
            // Three-column example with itemWidth 280, bigGap 60 and bigRowGap 51 (17 dp at
            // density 3), index 5: column 2, row 1, x = 2 × 340 = 680, y = 331 plus the grid top.
            colsOffset = index % 3;
            x = colsOffset * (itemWidth + bigGap);
            if (index >= 6) {
                rowsOffset = 2;
            } else if (index >= 3) {
                rowsOffset = 1;
            } else {
                rowsOffset = 0;
            }
            rowsOffset *= itemWidth + bigRowGap;
            View popView = View.inflate(this, R.layout.pop_you_ling, null);
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindow.setBackgroundDrawable(new BitmapDrawable());

            int[] gridLocation = new int[2];
            playerGrid.getLocationOnScreen(gridLocation);
            int gridAbsY = gridLocation[1];
            popWindow.setAnimationStyle(R.style.pop_you_ling_style);
            popWindow.showAtLocation(playerGrid, Gravity.TOP | Gravity.LEFT, x, rowsOffset + gridAbsY);
            handler.postDelayed(new DismissPopupTask(this, popWindow), 1500);
        } else {
            // Four-column example with smallItemWidth 217, smallGap 30 and smallRowGap 39, index
            // 9: column 1, row 2, x = 247, y = 2 × 256 = 512 plus the grid top.
            colsOffset = index % 4;
            x = colsOffset * (smallItemWidth + smallGap);
            if (index >= 12) {
                rowsOffset = 3;
            } else if (index >= 8) {
                rowsOffset = 2;
            } else if (index >= 4) {
                rowsOffset = 1;
            } else {
                rowsOffset = 0;
            }
            rowsOffset *= smallItemWidth + smallRowGap;
            View popLayout = View.inflate(this, R.layout.pop_you_ling, null);
            popWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindow.setBackgroundDrawable(new BitmapDrawable());

            int[] gridLocation = new int[2];
            playerGrid.getLocationOnScreen(gridLocation);
            int gridAbsY = gridLocation[1];
            popWindow.setAnimationStyle(R.style.pop_you_ling_style_small);
            popWindow.showAtLocation(playerGrid, Gravity.TOP | Gravity.LEFT, x, rowsOffset + gridAbsY);
            handler.postDelayed(new DismissPopupTask(this, popWindow), 1500);
        }
    }

    // winner < 0 reports that the game was left unfinished
    private void reportGameResult(int winner) {
        // The m, c and a parameters choose the server action, and cid identifies this game.
        // EndCardCallback handles the GET response.
        RequestParams params = new RequestParams();
        params.put("m", "card");
        params.put("c", "card");
        params.put("a", "endCard");
        params.put("cid", "" + gameInfo.cid);
        if (winner >= 0) {
            params.put("type", winner + "");
        } else {
            params.put("isend", "1");
        }
        params.put("secdata", TimeUtil.makeSecData("YOUR_SECDATA_KEY"));
        HttpHelper.sendGet(new EndCardCallback(this, this, "http://game-api.example/index.php", params));
    }

    /**
     * Asks the server for the room's member cards. EndCardCallback and MemberCardCallback are
     * handed the activity, but this method does nothing once requestStopped is true.
     */
    private void fetchMemberCards() {
        if (!requestStopped) {
            RequestParams params = new RequestParams();
            params.put("m", "card");
            params.put("c", "card");
            params.put("a", "getMemberCard");
            params.put("cid", "" + gameInfo.cid);
            params.put("secdata", TimeUtil.makeSecData("YOUR_SECDATA_KEY"));
            HttpHelper.sendGet(new MemberCardCallback(this, this, "http://game-api.example/index.php", params));
        }
    }

    /**
     * Finds the player whose mid matches the member, compared as strings, and copies over the
     * photo and nickname, stopping at the first match. An unknown mid changes nothing. The arrival
     * toast appears only when the player had no photo before and now has both a photo and a name,
     * so a repeated update for the same member does not toast again.
     */
    private void updatePlayerFromMember(RoomMember member) {
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo p = players.get(i);
            if (TextUtils.equals(member.mid, "" + p.mid)) {
                String originalPhoto = p.photo;
                p.photo = member.headphoto;
                p.nickName = member.membername;
                if (!TextUtils.isEmpty(p.photo) && !TextUtils.isEmpty(p.nickName) && TextUtils.isEmpty(originalPhoto)) {
                    ToastUtil.showLong(getApplicationContext(), p.nickName + "进入游戏");
                }
                return;
            }
        }
    }

    /**
     * True only when every player has a non-empty photo. An empty list gives true.
     */
    private boolean allPhotosSet() {
        for (int i = 0; i < players.size(); i++) {
            if (TextUtils.isEmpty(players.get(i).photo)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1000 returns a new picture path in the "PIC" extra, which replaces the photo of
        // the player at selectedIndex. resultCode is not checked, so any returned intent is
        // applied.
        if (requestCode == 1000 && data != null) {
            PlayerInfo p = players.get(selectedIndex);
            p.photo = data.getStringExtra("PIC");
            playerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        // Coming back from another screen cancels any armed forget or retake mode and hides the
        // overlay and tip.
        pendingAction = 0;
        if (alphaView.getVisibility() == View.VISIBLE) {
            alphaView.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
        }
        super.onResume();
        Analytics.onPageStart("MainActivity");
        Analytics.onResume(this);

    }

    @Override
    protected void onDestroy() {
        // Stopping requests first means no new member fetch starts while the activity is torn
        // down. Every popup that exists is dismissed so no window outlives the activity.
        requestStopped = true;
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
        if (hintPopup != null) {
            hintPopup.dismiss();
        }
        if (resultPopup != null) {
            resultPopup.dismiss();
        }
        if (exitPopup != null) {
            exitPopup.dismiss();
        }
        if (votePopup != null) {
            votePopup.dismiss();
        }
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
        // A room session that closes before a winner is found reports itself as unfinished, by
        // passing -1.
        if (gameInfo.isWeiXin && !gameOver) {
            reportGameResult(-1);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the game is over, back first closes an open share popup and only then leaves.
            // The popup is nulled so the next share rebuilds it.
            if (gameOver) {
                if(sharePopup == null) {
                    finish();
                } else {
                    sharePopup.dismiss();
                    sharePopup = null;
                }
            } else {
                // During play, back first closes a photo-retake or forget screen still open
                // through its static instance. It then closes a showing vote popup, and otherwise
                // toggles the exit confirmation. The back key is always consumed and never passed
                // on.
                if (ReTakePhotoActivity.instance != null) {
                    DebugLog.debug("aaaaaaaaaaaaaa");
                    ReTakePhotoActivity.instance.finish();
                } else if (ForgetActivity.instance != null) {
                    DebugLog.debug("bbbbbbbbbbbbbb");
                    ForgetActivity.instance.finish();
                } else {
                    if (votePopup != null && votePopup.isShowing()) {
                        votePopup.dismiss();
                    } else {
                        DebugLog.debug("ccccccccccccc");
                        if (exitPopup != null && exitPopup.isShowing()) {
                            exitPopup.dismiss();
                        } else {
                            showExitPopup();
                        }
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private IWeiboShareAPI weiboApi = null;

    /**
     * Appends the current time in milliseconds to the prefix, or uses the time alone for a null
     * prefix. The result serves as a share transaction id.
     */
    private String buildTimestampName(String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return prefix + System.currentTimeMillis();
    }

    /**
     * Sends the rendered card as an image together with a text and link to the weiboApi registered
     * in initData. The transaction is the current time in milliseconds.
     */
    private void shareToWeibo(Bitmap bitmap) {
        WeiboMultiMessage weibo = new WeiboMultiMessage();
        ImageObject image = new ImageObject();
        image.setImageObject(bitmap);
        image.actionUrl = "http://dwz.cn/265za7";
        TextObject text = new TextObject();
        text.text = "我和小伙伴在玩“谁是卧底”，炒鸡嗨！点击下载 http://dwz.cn/265za7";
        text.actionUrl = "http://dwz.cn/265za7";
        weibo.imageObject = image;
        weibo.textObject = text;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weibo;
        weiboApi.sendRequest(this, request);
    }

    @Override
    public void onClick(View view) {
        // iv_back, iv_share and bt_re_play exist both on the main screen and inside the result
        // layouts, so one case serves both. Their behaviour depends on gameOver at the moment of
        // the click.
        switch (view.getId()) {
            default:
                return;
            // Tapping the dim overlay cancels a pending forget or retake pick.
            case R.id.view_alpha:
                if (alphaView.getVisibility() == View.VISIBLE) {
                    alphaView.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
                    pendingAction = 0;
                }
                return;
            case R.id.iv_back:
                SoundManager.playSound(R.raw.anjian2);
                if (gameOver) {
                    finish();
                } else {
                    showExitPopup();
                }
                return;
            case R.id.bt_finish:
                SoundManager.playSound(R.raw.anjian2);
                finish();
                return;
            case R.id.bt_yes:
                // Confirmed exit is logged with param "confirm", and the cancel path logs "cancel"
                // under the same event.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("param", "confirm");
                Analytics.onEvent(getApplicationContext(), "playing_back", map);
                SoundManager.playSound(R.raw.anjian2);
                finish();
                return;
            case R.id.bt_tou_no:
                SoundManager.playSound(R.raw.anjian2);
                if (votePopup != null) {
                    votePopup.dismiss();
                }
                return;
            case R.id.bt_tou_yes:
                // The vote is applied before the popup closes. Any win screen is added to
                // resultContainer, which sits outside the popup.
                applyVoteResult();
                if (votePopup != null) {
                    votePopup.dismiss();
                }
                return;
            case R.id.bt_cheng_fa:
                Analytics.onEvent(getApplicationContext(), "game_over_punish");
                SoundManager.playSound(R.raw.anjian2);
                resultContainer.removeAllViews();
                showPunishPopup();
                return;
            case R.id.bt_next_one:
                Analytics.onEvent(getApplicationContext(), "punish_change");
                SoundManager.playSound(R.raw.anjian2);
                // punishText is null until showPunishPopup has run at least once.
                if (punishText != null) {
                    if (App.isEnglish) {
                        punishText.setText(DareCards.randomEnglishDare());
                    } else {
                        punishText.setText(DareCards.randomChineseDare());
                    }
                }
                return;
            case R.id.bt_re_play:
                Analytics.onEvent(getApplicationContext(), "game_over_replay");
                SoundManager.playSound(R.raw.anjian2);
                if (gameOver) {
                    finish();
                } else {
                    showExitPopup();
                }
                return;
            case R.id.iv_exit_close:
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("param", "cancel");
                Analytics.onEvent(getApplicationContext(), "playing_back", map1);
                SoundManager.playSound(R.raw.anjian2);
                if (exitPopup != null) {
                    exitPopup.dismiss();
                }
                return;
            case R.id.iv_forget:
                Analytics.onEvent(getApplicationContext(), "playing_forget");
                SoundManager.playSound(R.raw.anjian2);
                // Arms forget mode (1) and shows the overlay with an instruction. The grid tap
                // that follows is read against pendingAction through getPendingAction. Retake
                // below works the same way with value 2.
                pendingAction = 1;
                if (alphaView.getVisibility() == View.GONE) {
                    alphaView.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    if (App.isEnglish) {
                        tipText.setText("Click the portrait, get card");
                    } else {
                        tipText.setText("点击头像，查看题卡");
                    }
                }
                return;
            case R.id.iv_re_take:
                Analytics.onEvent(getApplicationContext(), "playing_retake");
                SoundManager.playSound(R.raw.anjian2);
                pendingAction = 2;
                if (alphaView.getVisibility() == View.GONE) {
                    alphaView.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    if (App.isEnglish) {
                        tipText.setText("Click the portrait, retake");
                    } else {
                        tipText.setText("点击头像，重新拍照");
                    }
                }
                return;
            case R.id.iv_share:
                SoundManager.playSound(R.raw.anjian2);
                showSharePopup();
                return;
            case R.id.iv_share_btn_close:
                SoundManager.playSound(R.raw.anjian2);
                // Nulling the field makes the next share build a new popup with a fresh grid
                // snapshot.
                if (sharePopup != null) {
                    sharePopup.dismiss();
                    sharePopup = null;
                }
                return;
            case R.id.iv_share_pyq:
                SoundManager.playSound(R.raw.anjian2);
                View shareView = (View) view.getTag();
                // Renders the tagged share card into a bitmap, scales it to a 150 × 150 thumbnail,
                // and frees the full-size bitmap once the thumbnail exists. The message then goes
                // to wxApi with the timeline scene.
                Bitmap bitmap = Bitmap.createBitmap(shareView.getWidth(), shareView.getHeight(), Bitmap.Config.ARGB_8888);
                shareView.draw(new Canvas(bitmap));

                WXWebpageObject wxWebpage = new WXWebpageObject();
                wxWebpage.webpageUrl = "http://dwz.cn/265za7";
                WXMediaMessage wxMsg = new WXMediaMessage();
                wxMsg.mediaObject = wxWebpage;
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                bitmap.recycle();
                wxMsg.thumbData = Util.bmpToByteArray(thumb, true);
                wxMsg.description = "我和小伙伴在玩“谁是卧底”，炒鸡嗨！点击下载 http://dwz.cn/265za7";
                wxMsg.title = "谁是卧底";

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTimestampName("img");
                req.message = wxMsg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                wxApi.sendReq(req);

                return;
            case R.id.iv_share_wx:
                SoundManager.playSound(R.raw.anjian2);
                View shareView2 = (View) view.getTag();
                // Same as the timeline share, but with the chat-session scene.
                Bitmap bitmap2 = Bitmap.createBitmap(shareView2.getWidth(), shareView2.getHeight(), Bitmap.Config.ARGB_8888);
                shareView2.draw(new Canvas(bitmap2));

                WXWebpageObject wxWebpage2 = new WXWebpageObject();
                wxWebpage2.webpageUrl = "http://dwz.cn/265za7";
                WXMediaMessage wxMsg2 = new WXMediaMessage();
                wxMsg2.mediaObject = wxWebpage2;
                Bitmap thumb2 = Bitmap.createScaledBitmap(bitmap2, 150, 150, true);
                bitmap2.recycle();
                wxMsg2.thumbData = Util.bmpToByteArray(thumb2, true);
                wxMsg2.description = "我和小伙伴在玩“谁是卧底”，炒鸡嗨！点击下载 http://dwz.cn/265za7";
                wxMsg2.title = "谁是卧底";

                SendMessageToWX.Req req2 = new SendMessageToWX.Req();
                req2.transaction = buildTimestampName("img");
                req2.message = wxMsg2;
                req2.scene = SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req2);
                return;
            case R.id.iv_share_sina:
                SoundManager.playSound(R.raw.anjian2);
                View shareView3 = (View) view.getTag();
                // The full-size rendering is passed to shareToWeibo unscaled.
                Bitmap bitmap3 = Bitmap.createBitmap(shareView3.getWidth(), shareView3.getHeight(), Bitmap.Config.ARGB_8888);
                shareView3.draw(new Canvas(bitmap3));

                shareToWeibo(bitmap3);
                return;
            case R.id.iv_share_more:
                SoundManager.playSound(R.raw.anjian2);
                View shareView4 = (View) view.getTag();
                Bitmap bitmap4 = Bitmap.createBitmap(shareView4.getWidth(), shareView4.getHeight(), Bitmap.Config.ARGB_8888);
                shareView4.draw(new Canvas(bitmap4));

                // The rendering is saved to a file, and the file's URI is offered through a system
                // chooser with a language-specific subject.
                String path = TimeUtil.saveBitmap(bitmap4);
                File file = new File(path);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                if (App.isEnglish) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, "who spy share");
                } else {
                    intent.putExtra(Intent.EXTRA_SUBJECT, "谁是卧底分享");
                }
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(intent, getTitle()));
                return;
        }
    }

    /**
     * Backs the public getMipmapId. It resolves names against this app's package, under the
     * "mipmap" type.
     */
    private static int resolveMipmapId(Context c, String res) {
        return c.getResources().getIdentifier(res, "mipmap", c.getPackageName());
    }

}
