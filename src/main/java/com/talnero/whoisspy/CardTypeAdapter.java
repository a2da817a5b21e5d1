/*
 * Feeds the card-pack grid of SetNumActivity. Every call re-reads the list through
 * SetNumActivity.getFirstCards, so count and items follow whatever list the activity holds at that
 * moment. getView inflates a fresh item, marks the pack whose id equals the activity's current
 * library id, and chooses a bundled or remote picture.
 */
package com.talnero.whoisspy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnero.whoisspy.activity.SetNumActivity;

import java.util.ArrayList;

public class CardTypeAdapter extends BaseAdapter {

    final SetNumActivity activity;

    public CardTypeAdapter(SetNumActivity activity) {
        this.activity = activity;
    }

    // The packs this grid shows.
    ArrayList<CardType> cards() {
        return SetNumActivity.getFirstCards(activity);
    }

    @Override
    public int getCount() {
        return cards().size();
    }

    @Override
    public Object getItem(int position) {
        return cards().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id stays tied to a pack only while the list order does
        // not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(activity, R.layout.item_card_type, null);
        CardTypeViewHolder holder = new CardTypeViewHolder(view);
        view.setTag(holder);
        CardType card = cards().get(position);
        holder.nameView.setText(card.name);
        if (card.id == SetNumActivity.getCardLibId(activity)) 
            holder.selectView.setVisibility(View.VISIBLE);
         else 
            holder.selectView.setVisibility(View.INVISIBLE);
        // When net is 0, a bundled image named img_ct_ plus the id is used; for example, id 3
        // resolves img_ct_3 through getMipmapResId. Any other value loads card.img through
        // ImageLoader.
        if (card.net ==0) 
            holder.jieCaoView.setImageResource(SetNumActivity.getMipmapResId(activity.getApplicationContext(), "img_ct_" + card.id));
        else 
            ImageLoader.getInstance().displayImage(card.img, holder.jieCaoView);
        return view;
    }

}
