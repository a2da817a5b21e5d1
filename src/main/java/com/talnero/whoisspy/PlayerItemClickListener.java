/*
 * Routes a tap on a player by MainActivity's pending action: 1 opens ForgetActivity with the
 * player's card, 2 starts ReTakePhotoActivity for a result, and otherwise a vote popup opens. The
 * tapped seat is recorded in MainActivity before the photo or vote screen opens.
 */
package com.talnero.whoisspy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnero.whoisspy.activity.ForgetActivity;
import com.talnero.whoisspy.activity.MainActivity;
import com.talnero.whoisspy.activity.ReTakePhotoActivity;

/**
 * A tapped player: after "forgot my word" shows that player's word, after "retake" retakes that
 * player's photo, otherwise, while the game runs, asks to vote out a player who is still in.
 */
public class PlayerItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    public PlayerItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlayerInfo player = activity.players.get(position);
        int action = MainActivity.getPendingAction(activity);
        if (action == 1) {
            Intent intent = new Intent(activity, ForgetActivity.class);
            intent.putExtra("CARD", player.card);
            activity.startActivity(intent);
        } else if (action == 2) {
            MainActivity.setSelectedIndex(activity, position);
            // Request code 1000 marks the result that comes back to MainActivity.
            activity.startActivityForResult(new Intent(activity, ReTakePhotoActivity.class), 1000);
        } else if (!MainActivity.isGameOver(activity) && player.istou != 1) {
            SoundManager.playSound(R.raw.anjian2);
            MainActivity.setSelectedIndex(activity, position);
            MainActivity.setCurrentPlayer(activity, player);
            MainActivity.openVotePopup(activity);
        }
    }

}
