/*
 * Shows the packs from SetNumActivity.getOtherCards in the same grid cells as CardTypeAdapter,
 * overriding only cards(), the list the parent adapter draws from.
 */
package com.talnero.whoisspy;

import com.talnero.whoisspy.activity.SetNumActivity;

import java.util.ArrayList;

/**
 * Lists the packs beyond the first three, as CardTypeAdapter lists those three.
 */
public class CardTypeAllAdapter extends CardTypeAdapter {

    public CardTypeAllAdapter(SetNumActivity activity) {
        super(activity);
    }

    @Override
    ArrayList<CardType> cards() {
        return SetNumActivity.getOtherCards(activity);
    }

}
