/*
 * Shifts the keyboard start offset when one of the four arrow images is clicked, stepping by 1 or
 * 10 and keeping it within 0 to 42, then applies it through setKeyOffset.
 */
package com.tormetec.piano;

import android.view.View;

class OffsetClickListener implements View.OnClickListener
{
    final MainActivity activity;

    OffsetClickListener(MainActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.imgLeft1:
                if(activity.offset!=0)
                {
                    activity.offset--;
                }
                break;
            // A jump of 10 never goes below 0: from 7 the result is 0, not -3.
            case R.id.imgLeft10:
                if(activity.offset<10)
                {
                    activity.offset=0;
                }
                else
                {
                    activity.offset-=10;
                }
                break;
            case R.id.imgRight1:
                if(activity.offset<42)
                {
                    activity.offset++;
                }
                break;
            // A jump of 10 stops at 42: from 35 the result is 42, not 45.
            case R.id.imgRight10:
                if(activity.offset<32)
                {
                    activity.offset+=10;
                }
                else
                {
                    activity.offset=42;
                }
                break;
        }
        activity.setKeyOffset(activity.offset);
    }
}
