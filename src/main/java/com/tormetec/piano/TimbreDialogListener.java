/*
 * Applies the timbre picked in the dialog by its list position, then refreshes the screen title
 * with the selected instrument's name.
 */
package com.tormetec.piano;

import android.content.DialogInterface;

import com.tormetec.piano.free.Instrument;

class TimbreDialogListener implements DialogInterface.OnClickListener
{
    final RecordClickListener owner;
    TimbreDialogListener(RecordClickListener owner)
    {
        this.owner=owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Instrument.select(which);
        owner.activity.titleView.setText(Instrument.getName()+" Piano");
    }
}
