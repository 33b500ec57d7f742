/*
 * Loads the built-in demo as the current recording by putting a shallow clone of NoteRanges.notes
 * into MainActivity.records, then closes the dialog.
 */
package com.tormetec.piano.free;

import android.view.View;
import android.widget.Toast;

import com.tormetec.piano.MainActivity;

import java.util.ArrayList;

class DemoLoadListener implements View.OnClickListener
{
    final RecordListDialog dialog;

    DemoLoadListener(RecordListDialog dialog)
    {
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        MainActivity.records.clear();
        // load demo
        MainActivity.records = (ArrayList)NoteRanges.notes.clone();
        Toast.makeText(dialog.context, "Recording loaded. Press the play button to play it.", Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }
}
