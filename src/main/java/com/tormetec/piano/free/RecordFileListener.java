/*
 * Loads a saved record file into MainActivity.records when its button in the load dialog is
 * clicked. The file is read as whitespace-separated integers in groups of key, type, start and
 * end, the layout saveRecording writes, until a -1 is met. The values pass through the dialog's
 * temporary fields before each NoteSpan is built.
 */
package com.tormetec.piano.free;

import android.view.View;
import android.widget.Toast;

import com.tormetec.piano.MainActivity;
import com.tormetec.piano.free.playback.NoteSpan;

import java.io.File;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Scanner;

class RecordFileListener implements View.OnClickListener
{
    final File file;
    final RecordListDialog dialog;

    RecordFileListener(RecordListDialog dialog, File file)
    {
        this.dialog=dialog;
        this.file=file;
    }

    @Override
    public void onClick(View thisButton) {
        // records is cleared before parsing, and again when the file turns out not to be a record.
        MainActivity.records.clear();
        try (Scanner scanner = new Scanner(file)) {
            // Example: "20 1 0 500" then "-1" adds one NoteSpan(20, 1, 0, 500) and stops on the -1
            // key; a -1 in any later field also ends the read and drops that partial note.
            while (true)
            {
                dialog.key = scanner.nextInt();
                if(dialog.key==-1) break;
                dialog.type = scanner.nextInt();
                if(dialog.type==-1) break;
                dialog.startTime = scanner.nextInt();
                if(dialog.startTime==-1) break;
                dialog.endTime = scanner.nextInt();
                if(dialog.endTime==-1) break;
                MainActivity.records.add(new NoteSpan(dialog.key, dialog.type, dialog.startTime, dialog.endTime));
            }
            dialog.dismiss(); // this dialog is no longer needed, so dismiss it
            Toast.makeText(dialog.context, "Recording loaded. Press the play button to play it.", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // Scanner throws FileNotFoundException when the file cannot be opened; records stays
            // empty and no message is shown.
            e.printStackTrace();
        } catch (NoSuchElementException nsee){
            // Running out of integers or meeting a non-integer token throws a
            // NoSuchElementException; the dialog then stays open so another file can be picked.
            MainActivity.records.clear();
            Toast.makeText(dialog.context, "Not a valid record file", Toast.LENGTH_LONG).show();
        }
    }
}
