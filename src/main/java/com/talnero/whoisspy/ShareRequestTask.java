/*
 * Handles the server's answer to creating a shared room, filling in the two words the host already
 * drew before storing the game in SetNumActivity.currentGame and starting the WeChat share.
 */
package com.talnero.whoisspy;

import android.content.Context;

import com.talnero.whoisspy.activity.SetNumActivity;

import java.util.Collections;

/**
 * The room the game server made becomes the current game, with the host's two words and its
 * players in seat order, and the room is shared to WeChat.
 */
public class ShareRequestTask extends JsonResponseHandler<GameState> {

    final SetNumActivity activity;
    final String[] cards;

    public ShareRequestTask(SetNumActivity activity, Context context, String url, RequestParams params, String[] cards) {
        super(context, url, params);
        this.activity = activity;
        this.cards = cards;
    }

    @Override
    public void handleResult(GameState game) {
        // cards must hold at least two entries: the first becomes pmcard and the second wdcard.
        game.pmcard = cards[0];
        game.wdcard = cards[1];
        // Sorting uses the players' own natural ordering.
        Collections.sort(game.playerList);
        SetNumActivity.currentGame = game;
        SetNumActivity.startWeChatShare(activity);
    }

}
