/*
 * Checks how the app starts and ends: the splash waits before opening the keyboard, the keyboard
 * loads all 103 sounds and plays them, and destroying the screen frees the sound pool and cancels
 * a running playback.
 */
package com.tormetec.piano;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.tormetec.piano.free.NoteRanges;
import com.tormetec.piano.free.PianoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensTheKeyboardWhichLoadsItsSounds() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // 500 ms is short of the splash's 2000 ms delay, so no activity has been started yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // start idles for three seconds, past the delay, and builds MainActivity from the intent
        // the splash sent.
        MainActivity activity = PianoApp.start().get();
        assertTrue(PianoApp.splash.get().isFinishing());
        assertEquals("Acoustic Piano", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The latest dialog is the load's progress dialog, which is closed once all sounds are in.
        assertFalse(progress.isShowing());
        assertEquals("White Keys 52/52\nBlack Keys 51/51", shadowOf((ProgressDialog) progress).getMessage().toString());
        assertEquals("G3", activity.soundButtons[9].getText().toString());
        assertEquals("B4", activity.soundButtons[18].getText().toString());
        // Action 0 is ACTION_DOWN.
        PianoApp.touch(activity, 0, PianoApp.at(activity.soundButtons[9], 0.5f, 0.9f));
        assertTrue(PianoApp.sounds().wasResourcePlayed(R.raw.acoustic_g3));
    }

    @Test
    public void destroyReleasesTheSoundsAndCancelsPlayback() {
        ActivityController<MainActivity> main = PianoApp.start();
        // Uses a copy of NoteRanges.notes rather than the list itself.
        MainActivity.records = (ArrayList) NoteRanges.notes.clone();
        main.get().findViewById(R.id.imgPlayRecord).performClick();
        // Destroying must both release the pool and cancel the player that the click started.
        main.destroy();
        assertNull(PianoApp.pool());
        assertTrue(main.get().player.isCancelled());
    }
}
