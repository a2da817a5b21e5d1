/*
 * Turns a tap in the all-packs grid into a new chosen pack; choose() is shared with the three-pack
 * grid so both grids set the pack the same way.
 */
package com.talnero.whoisspy;

import android.view.View;
import android.widget.AdapterView;

import com.talnero.whoisspy.activity.SetNumActivity;

/**
 * A pack tapped in the grid of all other packs becomes the chosen card library.
 */
public class CardTypeAllItemListener implements AdapterView.OnItemClickListener {

    final SetNumActivity activity;

    public CardTypeAllItemListener(SetNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same getOtherCards list the grid's adapter shows, so the tapped
        // cell and the chosen pack agree.
        choose(activity, SetNumActivity.getOtherCards(activity).get(position));
    }

    // Both grids refresh, so the tick shows on the chosen pack alone.
    static void choose(SetNumActivity activity, CardType card) {
        SoundManager.playSound(R.raw.anjian2);
        SetNumActivity.setCardLibId(activity, card.id);
        SetNumActivity.getCardTypeThreeAdapter(activity).notifyDataSetChanged();
        SetNumActivity.getCardTypeAllAdapter(activity).notifyDataSetChanged();
    }

}
