/*
 * Looks up the photo, border and jiaoBiao image views of one player item once, so showPlayer can
 * fill the photo and badge without further lookups.
 */
package com.talnero.whoisspy;

import android.view.View;
import android.widget.ImageView;

class PlayerViewHolder {

    ImageView photoView;
    ImageView borderView;
    ImageView jiaoBiaoView;

    PlayerViewHolder(View root) {
        this.photoView = (ImageView) root.findViewById(R.id.iv_player_photo);
        this.borderView = (ImageView) root.findViewById(R.id.iv_img_photo_border);
        this.jiaoBiaoView = (ImageView) root.findViewById(R.id.iv_player_jiao_biao);
    }
}
