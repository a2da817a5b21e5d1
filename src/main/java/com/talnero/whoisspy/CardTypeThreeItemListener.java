/*
 * Maps a tap in the three-pack grid to its pack through getFirstCards and hands it to
 * CardTypeAllItemListener.choose, which stores the pack id and refreshes both grids.
 */
package com.talnero.whoisspy;

import android.view.View;
import android.widget.AdapterView;

import com.talnero.whoisspy.activity.SetNumActivity;

/**
 * A pack tapped in the three-pack grid becomes the chosen card library.
 */
public class CardTypeThreeItemListener implements AdapterView.OnItemClickListener {

    final SetNumActivity activity;

    public CardTypeThreeItemListener(SetNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CardTypeAllItemListener.choose(activity, SetNumActivity.getFirstCards(activity).get(position));
    }

}
