/*
 * Handles the server's answer to the game-end request by setting MainActivity's stop flag, which
 * MemberCardCallback checks before asking again for members.
 */
package com.talnero.whoisspy;

import android.content.Context;

import com.talnero.whoisspy.activity.MainActivity;

/**
 * Once the game's result is reported, the room's members are no longer asked for.
 */
public class EndCardCallback extends JsonResponseHandler<BaseModel> {

    final MainActivity activity;

    public EndCardCallback(MainActivity activity, Context context, String url, RequestParams params) {
        super(context, url, params);
        this.activity = activity;
    }

    @Override
    public void handleResult(BaseModel response) {
        MainActivity.setRequestStopped(activity, true);
    }

}
