/*
 * Shows the players of TakePhotoActivity that have been dealt so far. getCount returns the
 * activity's current index rather than the list size, so only players before that index appear.
 * getView picks the big or small item layout through isSmallGame and fills it with showPlayer.
 * showPlayer is static and takes any Activity, so it draws a player's photo and corner badge
 * outside this adapter too.
 */
package com.talnero.whoisspy;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnero.whoisspy.activity.TakePhotoActivity;

import java.io.File;

public class PlayerAdapter extends BaseAdapter {

    final TakePhotoActivity activity;

    public PlayerAdapter(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // For example, an index of 3 shows players 0 to 2, even when players holds more entries.
        return TakePhotoActivity.getCurrentIndex(activity);
    }

    @Override
    public Object getItem(int position) {
        return activity.players.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (TakePhotoActivity.isSmallGame(activity)) 
            view = View.inflate(activity, R.layout.item_player_big, null);
         else 
            view = View.inflate(activity, R.layout.item_player_small, null);
        PlayerViewHolder holder = new PlayerViewHolder(view);
        showPlayer(activity, holder, activity.players.get(position));
        return view;
    }

    /**
     * Fills a player item, in the dealing grid and in the round's grid alike.
     */
    static void showPlayer(Activity activity, PlayerViewHolder holder, PlayerInfo player) {
        // photo may be empty, an http URL or a local file path. An empty value shows the default
        // head, an http value goes through ImageLoader, and anything else is loaded as a file URI.
        if (TextUtils.isEmpty(player.photo)) 
            holder.photoView.setImageResource(R.mipmap.img_default_head);
         else if (player.photo.startsWith("http")) 
            ImageLoader.getInstance().displayImage(player.photo, holder.photoView);
         else {
            File file = new File(player.photo);
            Uri uri = Uri.fromFile(file);
            holder.photoView.setImageURI(uri);
        }
        // When istou is not 1, the badge is the order number; for example, no 5 in English
        // resolves the mipmap named en5. When istou is 1, the badge shows the role taken from
        // type.
        if (player.istou != 1) {
            int no = player.no;
            if (App.isEnglish) 
                holder.jiaoBiaoView.setImageResource(TakePhotoActivity.resolveMipmapId(activity.getApplicationContext(), "en" + no));
             else 
                holder.jiaoBiaoView.setImageResource(TakePhotoActivity.resolveMipmapId(activity.getApplicationContext(), "zh" + no));
        } else 
            if (App.isEnglish) {
                // Types 1 and 3 share the pm badge and type 2 uses the wd badge; any other type
                // leaves the badge as the layout inflated it.
                if (player.type == 1) 
                    holder.jiaoBiaoView.setImageResource(TakePhotoActivity.resolveMipmapId(activity.getApplicationContext(), "enpm"));
                 else if (player.type == 2) 
                    holder.jiaoBiaoView.setImageResource(TakePhotoActivity.resolveMipmapId(activity.getApplicationContext(), "enwd"));
                 else if (player.type == 3) 
                    holder.jiaoBiaoView.setImageResource(TakePhotoActivity.resolveMipmapId(activity.getApplicationContext(), "enpm"));
            } else 
                if (player.type == 1) 
                    holder.jiaoBiaoView.setImageResource(TakePhotoActivity.resolveMipmapId(activity.getApplicationContext(), "zhpm"));
                 else if (player.type == 2) 
                    holder.jiaoBiaoView.setImageResource(TakePhotoActivity.resolveMipmapId(activity.getApplicationContext(), "zhwd"));
                 else if (player.type == 3) 
                    holder.jiaoBiaoView.setImageResource(TakePhotoActivity.resolveMipmapId(activity.getApplicationContext(), "zhpm"));
    }

}
