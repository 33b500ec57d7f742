/*
 * Handles the four recording controls of the piano screen: loading a recording, toggling playback,
 * toggling recording and choosing a timbre. Recording cannot start while playing, and loading is
 * refused while recording. It reads and changes MainActivity's playing flag, player, records and
 * offset, and the static recording state of SoundButton.
 */
package com.tormetec.piano;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.tormetec.piano.free.Instrument;
import com.tormetec.piano.free.RecordListDialog;
import com.tormetec.piano.free.SoundButton;
import com.tormetec.piano.free.playback.RecordPlayerTask;

class RecordClickListener implements View.OnClickListener
{
    final MainActivity activity;

    RecordClickListener(MainActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.imgLoad:
                // stop recording before loading another one
                if(SoundButton.isRecording())
                {
                    Toast.makeText(activity, "Please stop recording before loading another file", Toast.LENGTH_SHORT).show();
                    break;
                }
                // load recording
                RecordListDialog listDialog = new RecordListDialog(activity);
                listDialog.show();
                // if playing now, cancel playback immediately
                if(activity.playing)
                {
                    // A running playback is cancelled as soon as the dialog opens, before any file
                    // is picked.
                    activity.player.cancel(true);
                    activity.setPlaying(false);
                }
                break;
            case R.id.imgPlayRecord:
                if(activity.playing)
                {
                    // cancel playback and change button to play
                    activity.player.cancel(true);
                    activity.setPlaying(false);
                }
                else
                {
                    // we can play back now
                    if(activity.records.size()==0){ // no notes loaded
                        Toast.makeText(activity, "No valid record loaded", Toast.LENGTH_SHORT).show();
                    }
                    else // notes loaded
                    {
                        // The player is built with the current offset as its start key, and
                        // setKeyOffset passes later offset changes to it.
                        activity.player = new RecordPlayerTask(activity, activity.records, activity.offset, activity.dropNoteView);
                        activity.player.start();
                    }
                }
                break;
            case R.id.imgStartRecord:
                if(activity.playing) // cannot record while playing
                {
                    Toast.makeText(activity, "Cannot record while playing", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(!SoundButton.isRecording())
                    {
                        // The blinking image marks an active recording until clearAnimation on
                        // stop.
                        activity.startRecordImage.startAnimation(activity.blinkAnimation);
                        SoundButton.startRecording();
                        Toast.makeText(activity, "Recording...", Toast.LENGTH_SHORT).show();
                    }
                    else // stop recording
                    {
                        // show the record save dialog only after the recording is stopped
                        SoundButton.stopRecording();
                        SoundButton.showSaveDialog(activity);
                        activity.startRecordImage.clearAnimation();
                    }
                }
                break;
            case R.id.imgList:
                // show choose timbre dialog
                AlertDialog.Builder getTimbre = new AlertDialog.Builder(activity);
                getTimbre.setTitle("Choose timbre");
                // The dialog listener receives this listener so it can reach the activity's title
                // view; the position of the chosen item is used as the timbre index.
                getTimbre.setItems(Instrument.timbreNames, new TimbreDialogListener(this));
                getTimbre.show();
                break;
            default:
                break;
        }
    }
}
