/*
 * Lives in the app's package so it can reach Instrument's package-level fields. start resets
 * static state, runs SplashActivity through its delay, builds MainActivity from the splash's
 * intent and waits for the sound load. idle and idleUntil let real time pass for the loader
 * threads and then run the main looper, while at, touch and background turn views into touch
 * points and read back key pictures.
 */
package com.tormetec.piano.free;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tormetec.piano.MainActivity;
import com.tormetec.piano.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android would, from its launcher, and lets real time pass for its background
 * tasks while the main looper runs what they post.
 */
public class PianoApp {
    public static ActivityController<SplashActivity> splash;

    public static ActivityController<MainActivity> start() {
        // the app's static state lives on between tests in one sandbox
        Instrument.instrumentIndex = 0;
        // A fresh empty list, so play is refused until a record is loaded.
        MainActivity.records = new ArrayList();
        SoundButton.stopRecording();

        // setup runs create, start and resume, which queues the splash's delayed runnable.
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Gives three seconds of looper time, past the 2000 ms splash delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Takes the intent the splash started, so MainActivity receives what SplashStarter sent.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        waitLoaded();
        return main;
    }

    /** Waits until SoundLoadTask's progress dialog closes. */
    public static void waitLoaded() {
        // The dialog is taken once, at the call, as the latest load's dialog, so this must be
        // called right after the action that began that load.
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> !progress.isShowing());
    }

    public static void idleUntil(BooleanSupplier done) {
        // Allows ten seconds of wall time, after which the test fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Checks about every 10 ms, running the looper between checks.
            idle(10);
        }
    }

    public static void idle(long ms) {
        try {
            // A real sleep lets the loader threads work while the main looper is paused; idle then
            // runs what they posted.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(getMainLooper()).idle();
    }

    public static SoundPool pool() {
        return Instrument.soundPool;
    }

    public static ShadowSoundPool sounds() {
        return shadowOf(Instrument.soundPool);
    }

    /** A point of the view in window coordinates, fx and fy as fractions of its size. */
    public static float[] at(View view, float fx, float fy) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        // For example, a 100 x 200 view at (40, 300) with fx 0.5 and fy 0.9 gives (90, 480).
        return new float[] {loc[0] + fx * view.getWidth(), loc[1] + fy * view.getHeight()};
    }

    /** Sends one touch event with a pointer at each point. */
    public static void touch(Activity activity, int action, float[]... points) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids match array indices, so pointer index 1 in an action names the second
            // point.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, followed by no meta state or buttons, precision 1
        // by 1, and zero device, edge flags, source and flags.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** The drawable resource a key shows. */
    public static int background(View key) {
        // Returns the resource id the key's current drawable was created from, such as
        // white_key_pressed.
        return shadowOf(key.getBackground()).getCreatedFromResId();
    }
}
