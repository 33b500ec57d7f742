/*
 * Replays a list of timed notes on a background loop and mirrors them on a window of on-screen
 * keys. onPreExecute records the start time and hands the notes to the drop view. Every 15 ms,
 * doInBackground finds the spans covering the elapsed time and starts or releases their sounds. It
 * also turns changes in the pressed-key arrays into key events, which onProgressUpdate applies on
 * the UI thread. The loop stops once the elapsed time passes the end of the list's last span, or
 * on cancel. Either way the held keys are released, and cancelling also releases the notes still
 * sounding.
 */
package com.tormetec.piano.free.playback;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tormetec.piano.MainActivity;
import com.tormetec.piano.free.DropNoteView;
import com.tormetec.piano.free.Instrument;

import java.util.ArrayList;

public class RecordPlayerTask extends AsyncTask<Void, KeyEvent, Void> {
    private long elapsed;
    private long startTime;

    private MainActivity activity;
    /**
     * Type 1 spans mark the 52 white keys and other types the 51 black keys. "Now" holds this tick
     * and "Before" the last tick. A difference between them becomes a press or release event.
     */
    private boolean[] blackPressedNow = new boolean[51];
    private boolean[] blackPressedBefore = new boolean[51];
    /**
     * Set by setStartKey; it makes the next resetKeys also clear the Before arrays.
     */
    private boolean resetAll = false;
    private int startKey;
    private KeyEvent lastEvent = new KeyEvent(0, 0, false);
    private ArrayList<NoteSpan> notes = new ArrayList<NoteSpan>();
    private DropNoteView dropView;
    private boolean[] whitePressedNow = new boolean[52];
    private boolean[] whitePressedBefore = new boolean[52];

    public RecordPlayerTask(MainActivity activity, ArrayList<NoteSpan> notes, int startKey, DropNoteView dropView) {
        this.activity = activity;
        this.notes = notes;
        this.startKey = startKey;
        this.dropView = dropView;
    }

    /**
     * Clears the Now arrays each tick so that only spans covering this tick press keys. After a
     * window change it also clears Before, so every key still held counts as newly pressed.
     */
    private void resetKeys() {
    	if (resetAll) {
	        for (int i = 0; i < 52; i++) {
	        	whitePressedBefore[i] = false;
	        }
	        for (int i = 0; i < 51; i++) {
	        	blackPressedBefore[i] = false;
	        }
	        resetAll = false;
    	}
        for (int i = 0; i < 52; i++) {
        	whitePressedNow[i] = false;
        }
        for (int i = 0; i < 51; i++) {
        	blackPressedNow[i] = false;
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (!isCancelled()) {
            try {
                // Done each tick so that a startKey changed by setStartKey is passed on.
                dropView.setFirstKey(startKey);
                resetKeys();
                elapsed = System.currentTimeMillis() - startTime;

                for (NoteSpan noteSpan : notes) {
                    // Both bounds are inclusive here. For a span from 0 to 300 at elapsed 300, the
                    // key still shows pressed while the test below, using end <= elapsed, releases
                    // its sound.
                    if (noteSpan.start <= elapsed && elapsed <= noteSpan.end) {
                    	if (noteSpan.type == 1) {
                    		// note indexes the arrays directly, so it must be 0 to 51 here and 0
                    		// to 50 for black. Otherwise the exception is logged and the rest of
                    		// the tick is skipped.
                    		whitePressedNow[noteSpan.note] = true;
                    	} else {
                    		blackPressedNow[noteSpan.note] = true;
                    	}
                    }
                    // soundId 0 means not yet sounding, so each span starts its sound once, on the
                    // first tick inside its window.
                    if (noteSpan.start <= elapsed && noteSpan.end > elapsed && noteSpan.soundId == 0) {
                        noteSpan.soundId = Instrument.playNote(noteSpan.note, noteSpan.type);
                    } else if (noteSpan.end <= elapsed && noteSpan.soundId != 0) {
                        Instrument.releaseNote(noteSpan.soundId);
                        noteSpan.soundId = 0;
                    }
                    
                }
                // Only keys startKey to startKey+9 for white and startKey+8 for black are compared
                // and carried into Before. So startKey above 42 would index past the arrays, and
                // keys outside the window keep their old Before state.
                for (int i = startKey; i < startKey+10; i++) {
	            	if (!whitePressedBefore[i] && whitePressedNow[i]) {
	                    publishProgress(new KeyEvent(1, i, true));
	                } else if (whitePressedBefore[i] && !whitePressedNow[i]) {
	                    publishProgress(new KeyEvent(1, i, false));
	                }
	            	whitePressedBefore[i] = whitePressedNow[i];
            	}
                for (int i = startKey; i < startKey+9; i++) {
                    if (!blackPressedBefore[i] && blackPressedNow[i]) {
                        publishProgress(new KeyEvent(0, i, true));
                    } else if (blackPressedBefore[i] && !blackPressedNow[i]) {
                        publishProgress(new KeyEvent(0, i, false));
                    }
                    blackPressedBefore[i] = blackPressedNow[i];
                }

                // With an empty list this throws on every tick. The catch logs it, and the loop
                // goes on until cancelled.
                if (notes.get(notes.size() - 1).end < elapsed) {
                    break;
                }
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Log.e("RecordPlayerThread", e.getMessage()+"");
            } catch (Exception e) {
                Log.e("RecordPlayerThread", e.getMessage()+"");
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            execute();
    }
    
    /**
     * The new window applies from the next tick, which presses again the keys of the notes still
     * sounding there.
     */
    public void setStartKey(int startKey) {
    	this.startKey = startKey;
    	resetAll = true;
    }

    @Override
    protected void onPostExecute(Void result) {
        // AsyncTask calls this only when the loop ended by itself, not after a cancel.
        super.onPostExecute(result);
        onRecordEnd(result);
    }

    protected void onRecordEnd(Void result) {
        Toast.makeText(activity.getApplicationContext(), "Record end of playing", Toast.LENGTH_LONG).show();
        activity.setPlaying(false);
        // Runs on the UI thread and lets go of the keys the last tick left pressed.
        releaseKeys();
    }

    /**
     * A stopped playback lets go of the keys it holds and fades out the notes it sounds, so that
     * they play again next time.
     */
    @Override
    protected void onCancelled() {
        releaseKeys();
        for (NoteSpan noteSpan : notes) {
            if (noteSpan.soundId != 0) {
                Instrument.releaseNote(noteSpan.soundId);
                noteSpan.soundId = 0;
            }
        }
    }

    /**
     * Sends a release for each key still marked in Before. setKeyPressed ignores those outside the
     * current window.
     */
    private void releaseKeys() {
        for (int i = 0; i < 52; i++) {
            if (whitePressedBefore[i]) onKeyProgress(new KeyEvent(1, i, false));
        }
        for (int i = 0; i < 51; i++) {
            if (blackPressedBefore[i]) onKeyProgress(new KeyEvent(0, i, false));
        }
    }

    @Override
    protected void onProgressUpdate(KeyEvent... values) {
        super.onProgressUpdate(values);
        onKeyProgress(values);
    }

    protected void onKeyProgress(KeyEvent... events) {
        // Only the first event is read; publishProgress here always passes one. White keys map to
        // soundButtons 9 to 18, and the others to 0 to 8.
        if (events[0].type == 1) {
            setKeyPressed(9, 10, events[0].index, events[0].down);
        } else {
            setKeyPressed(0, 9, events[0].index, events[0].down);
        }
    }

    /**
     * The keys of one colour are soundButtons[first] to soundButtons[first+count-1], from startKey
     * on. A note outside the window touches no key.
     */
    private void setKeyPressed(int first, int count, int note, boolean down) {
        if (note >= startKey && note < startKey + count) {
            // Example: startKey 5 and white note 7 give soundButtons[9 + 7 - 5] =
            // soundButtons[11].
            activity.soundButtons[first + note - startKey].setForcePressed(down);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Toast.makeText(activity.getApplicationContext(), "Record playing", Toast.LENGTH_LONG).show();
        activity.setPlaying(true);
        // onPreExecute runs before doInBackground, so elapsed counts from this moment.
        startTime = System.currentTimeMillis();
        dropView.setNotes(notes, startTime);
        dropView.setVisibility(View.VISIBLE);
    }
}
