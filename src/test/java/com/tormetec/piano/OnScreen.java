/*
 * Gives each test a fresh MainActivity through PianoApp.start, which resets static state and waits
 * for the sounds to load, then destroys it so the app frees its sound pool before the next test.
 */
package com.tormetec.piano;

import com.tormetec.piano.free.PianoApp;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/**
 * The keyboard screen, reached from the app's start, and left at the end of each test.
 */
abstract class OnScreen {
    ActivityController<MainActivity> main;
    MainActivity activity;

    @Before
    public void start() {
        main = PianoApp.start();
        activity = main.get();
    }

    @After
    public void leave() {
        main.destroy();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }
}
