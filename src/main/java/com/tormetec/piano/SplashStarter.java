/*
 * Opens MainActivity from the splash screen and finishes the splash activity, so Back from the
 * piano does not return to it.
 */
package com.tormetec.piano;

import android.content.Intent;

class SplashStarter implements Runnable
{
    final SplashActivity activity;

    SplashStarter(SplashActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void run() {
        // launch main activity and close the splash screen
        Intent mainAct = new Intent(activity, MainActivity.class);
        activity.startActivity(mainAct);
        activity.finish();
    }
}
