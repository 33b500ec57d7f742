/*
 * Feeds keyboard seekbar moves into the activity's offset and re-maps the keys, so the arrow
 * buttons then step from the seekbar's position.
 */
package com.tormetec.piano;

import android.view.View;

import com.tormetec.piano.free.seekbar.SeekBarListener;

class SeekbarListener implements SeekBarListener
{
    final MainActivity activity;

    SeekbarListener(MainActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onProgressChanged(View v, int progress) {
        switch(v.getId())
        {
            case R.id.sbKeyboard:
                activity.offset=progress;
                activity.setKeyOffset(activity.offset);
                break;
            default:
                break;
        }
    }
}
