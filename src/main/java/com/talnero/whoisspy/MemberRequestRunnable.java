/*
 * The delayed step of the members polling loop that MemberCardCallback schedules; each run sends
 * one request, whose answer decides on the next.
 */
package com.talnero.whoisspy;

import com.talnero.whoisspy.activity.MainActivity;

class MemberRequestRunnable implements Runnable {

    final MainActivity activity;

    MemberRequestRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Asks the game server again for the room's members.
        MainActivity.requestMemberCards(activity);
    }

}
