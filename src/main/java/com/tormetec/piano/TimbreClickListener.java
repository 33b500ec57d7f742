/*
 * Selects a timbre from the three instrument buttons; indexes 0, 1 and 2 match the acoustic,
 * bright and synth cases that SoundLoadTask switches on.
 */
package com.tormetec.piano;

import android.view.View;

import com.tormetec.piano.free.Instrument;

class TimbreClickListener implements View.OnClickListener
{
    final MainActivity activity;

    TimbreClickListener(MainActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.btnAcoustic:
                Instrument.select(0);
                break;
            case R.id.btnBright:
                Instrument.select(1);
                break;
            case R.id.btnSynth:
                Instrument.select(2);
                break;
            default:
                break;
        }
    }
}
