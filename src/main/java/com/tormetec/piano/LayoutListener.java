/*
 * Recomputes the on-screen bounds of every piano key after each global layout pass, so touch hit
 * tests in MainActivity match where the keys are drawn.
 */
package com.tormetec.piano;

import android.view.ViewTreeObserver;

import com.tormetec.piano.free.SoundButton;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final MainActivity activity;

    LayoutListener(MainActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onGlobalLayout() {
        for(SoundButton button:activity.soundButtons)
        {
            button.updateBounds();
        }
    }
}
