/*
 * Handles one members answer and drives the polling loop: each answer updates players and redraws
 * the grid, then posts MemberRequestRunnable for another request three seconds later until every
 * photo is set or EndCardCallback stops requests.
 */
package com.talnero.whoisspy;

import android.content.Context;
import android.os.Handler;

import com.talnero.whoisspy.activity.MainActivity;

/**
 * Puts the room's members' names and photos on their players, and asks again after a short wait
 * while a seat has no photo and requests are not stopped.
 */
public class MemberCardCallback extends JsonResponseHandler<MemberListResponse> {

    final MainActivity activity;

    public MemberCardCallback(MainActivity activity, Context context, String url, RequestParams params) {
        super(context, url, params);
        this.activity = activity;
    }

    @Override
    public void handleResult(MemberListResponse response) {
        // A null member list still redraws the grid and may schedule the next request.
        if (response.message != null) {
            for (RoomMember member : response.message) {
                MainActivity.updatePlayerInfo(activity, member);
            }
        }
        MainActivity.getPlayerAdapter(activity).notifyDataSetChanged();
        if (!MainActivity.isAllPhotosSet(activity) && !MainActivity.isRequestStopped(activity)) {
            // The Handler posts to the looper of the thread running this callback.
            new Handler().postDelayed(new MemberRequestRunnable(activity), 3000);
        }
    }

}
