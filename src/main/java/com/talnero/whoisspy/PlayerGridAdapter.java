/*
 * Feeds MainActivity.players to a grid, one cell per player, choosing the large or small cell
 * layout from hasFewPlayers and filling it through PlayerAdapter.showPlayer.
 */
package com.talnero.whoisspy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnero.whoisspy.activity.MainActivity;

/**
 * Shows every player of the round, as PlayerAdapter shows the players dealt so far.
 */
public class PlayerGridAdapter extends BaseAdapter {

    final MainActivity activity;

    public PlayerGridAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.players.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.players.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items have no id of their own, so the position serves as one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new view is inflated on every call, so each cell's layout follows the current
        // hasFewPlayers answer.
        if (MainActivity.hasFewPlayers(activity))
            view = View.inflate(activity, R.layout.item_player_big, null);
        else
            view = View.inflate(activity, R.layout.item_player_small, null);
        PlayerAdapter.showPlayer(activity, new PlayerViewHolder(view), activity.players.get(position));
        return view;
    }

}
