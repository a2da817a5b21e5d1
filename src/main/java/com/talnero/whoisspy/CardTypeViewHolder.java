/*
 * Finds the picture, selection mark and name views of one card-pack item once, so
 * CardTypeAdapter.getView can fill them directly; the holder is also kept as the view's tag.
 */
package com.talnero.whoisspy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CardTypeViewHolder {

    ImageView jieCaoView;
    ImageView selectView;
    TextView nameView;

    CardTypeViewHolder(View root) {
        this.jieCaoView = (ImageView) root.findViewById(R.id.iv_jie_cao);
        this.selectView = (ImageView) root.findViewById(R.id.iv_card_type_select);
        this.nameView = (TextView) root.findViewById(R.id.tv_card_type_name);
    }
}
