/*
 * Plays the keyboard screen through touch events and button clicks, checking the sounds the shadow
 * SoundPool records and the drawable each key shows. white(i) and black(i) turn on-screen key
 * positions, counted from 1, into soundButtons slots: whites take slots 9 to 18 and blacks slots 0
 * to 8. With the starting offset of 20, white(i) shows note offset + i - 1, so white(1) is G3, and
 * black(i) is the black key to the right of white(i).
 */
package com.tormetec.piano;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.tormetec.piano.free.Instrument;
import com.tormetec.piano.free.PianoApp;
import com.tormetec.piano.free.SoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest extends OnScreen {
    SoundButton white(int i) {
        // white(1) is slot 9 and white(10) is slot 18.
        return activity.soundButtons[8 + i];
    }

    SoundButton black(int i) {
        // black(1) is slot 0 and black(9) is slot 8.
        return activity.soundButtons[i - 1];
    }

    @Test
    public void severalFingersPlayTheirKeysAndLiftingOneLetsItGo() {
        // Both points sit at 90% of the key's height, below where black keys reach, so they hit
        // only the white keys G3 and B3.
        float[] g3 = PianoApp.at(white(1), 0.5f, 0.9f), b3 = PianoApp.at(white(3), 0.5f, 0.9f);
        PianoApp.touch(activity, ACTION_DOWN, g3);
        // The pointer index 1 in the action's index bits marks the second point, pointer id 1, as
        // the one going down.
        PianoApp.touch(activity, ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), g3, b3);
        assertTrue(PianoApp.sounds().wasResourcePlayed(R.raw.acoustic_g3));
        assertTrue(PianoApp.sounds().wasResourcePlayed(R.raw.acoustic_b3));
        assertEquals(R.drawable.white_key_pressed, PianoApp.background(white(3)));

        // Only pointer 1 goes up, so B3 returns to normal while G3 stays pressed.
        PianoApp.touch(activity, ACTION_POINTER_UP | (1 << ACTION_POINTER_INDEX_SHIFT), g3, b3);
        assertEquals(R.drawable.white_key_normal, PianoApp.background(white(3)));
        assertEquals(R.drawable.white_key_pressed, PianoApp.background(white(1)));
        PianoApp.touch(activity, ACTION_UP, g3);
        assertEquals(R.drawable.white_key_normal, PianoApp.background(white(1)));
        // The second finger's events did not replay G3: there is one playback, from the first
        // ACTION_DOWN.
        assertEquals(1, PianoApp.sounds().getResourcePlaybacks(R.raw.acoustic_g3).size());

        // a cancelled gesture lets go of every finger's key
        PianoApp.touch(activity, ACTION_DOWN, g3);
        PianoApp.touch(activity, ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), g3, b3);
        PianoApp.touch(activity, ACTION_CANCEL, g3, b3);
        assertEquals(R.drawable.white_key_normal, PianoApp.background(white(1)));
        assertEquals(R.drawable.white_key_normal, PianoApp.background(white(3)));
    }

    @Test
    public void blackKeyWinsWhereItOverlapsAndHiddenKeysNeverSound() {
        // The middle of black(1), which is G#3, lies over the edge between G3 and A3; only the
        // black key may sound.
        float[] gs3 = PianoApp.at(black(1), 0.5f, 0.5f);
        PianoApp.touch(activity, ACTION_DOWN, gs3);
        PianoApp.touch(activity, ACTION_UP, gs3);
        assertTrue(PianoApp.sounds().wasResourcePlayed(R.raw.acoustic_gs3));
        assertFalse(PianoApp.sounds().wasResourcePlayed(R.raw.acoustic_g3));
        assertFalse(PianoApp.sounds().wasResourcePlayed(R.raw.acoustic_a3));

        // black key 3 would stand after B3: it is hidden, so the white key under it sounds
        assertEquals(View.INVISIBLE, black(3).getVisibility());
        // A point 20% across the hidden key lands on the white key below its left part, which is
        // B3 at this offset.
        float[] b3 = PianoApp.at(black(3), 0.2f, 0.5f);
        PianoApp.touch(activity, ACTION_DOWN, b3);
        assertTrue(PianoApp.sounds().wasResourcePlayed(R.raw.acoustic_b3));
    }

    @Test
    public void arrowsAndSeekbarMoveTheKeyboardWithinItsRange() {
        // Starting from 20, each arrow moves by 10 or 1 and clamps to 0 to 42, 42 being 52 white
        // keys less the 10 on screen: 30, then 40, then 42.
        click(R.id.imgRight10);
        assertEquals(30, activity.offset);
        click(R.id.imgRight10);
        click(R.id.imgRight10);
        assertEquals(42, activity.offset);
        click(R.id.imgRight1);
        assertEquals(42, activity.offset);
        // At offset 42, white(1) shows noteNames[42], A6, and white(10) shows noteNames[51], C8,
        // the top key.
        assertEquals("A6", white(1).getText().toString());
        assertEquals("C8", white(10).getText().toString());
        click(R.id.imgLeft1);
        assertEquals(41, activity.offset);
        for (int i = 0; i < 5; i++) click(R.id.imgLeft10);
        assertEquals(0, activity.offset);
        click(R.id.imgLeft1);
        assertEquals(0, activity.offset);
        assertEquals("A0", white(1).getText().toString());
        // no black key after B0 and E1
        assertEquals(View.VISIBLE, black(1).getVisibility());
        assertEquals(View.INVISIBLE, black(2).getVisibility());
        assertEquals(View.INVISIBLE, black(5).getVisibility());

        View seekbar = activity.findViewById(R.id.sbKeyboard);
        // The touch lands at 31/52 of the seekbar's width and moves the offset to 26, where
        // white(1) shows F4.
        seekbar.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, seekbar.getWidth() * 31f / 52, 5, 0));
        assertEquals(26, activity.offset);
        assertEquals("F4", white(1).getText().toString());
    }

    @Test
    public void timbreButtonsAndListLoadThatTimbre() {
        // The key keeps its place across timbres, so the same point plays the G3 of each timbre.
        float[] g3 = PianoApp.at(white(1), 0.5f, 0.9f);
        click(R.id.btnBright);
        // Choosing a timbre starts a new load behind the progress dialog, so the test waits before
        // pressing.
        PianoApp.waitLoaded();
        PianoApp.touch(activity, ACTION_DOWN, g3);
        assertTrue(PianoApp.sounds().wasResourcePlayed(R.raw.bright_g3));
        PianoApp.touch(activity, ACTION_UP, g3);

        click(R.id.imgList);
        ShadowAlertDialog list = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(Instrument.timbreNames, list.getItems());
        // Item 2 is Synth, following the index order of timbreNames.
        list.clickOnItem(2);
        PianoApp.waitLoaded();
        assertEquals("Synth Piano", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        PianoApp.touch(activity, ACTION_DOWN, g3);
        assertTrue(PianoApp.sounds().wasResourcePlayed(R.raw.synth_g3));
    }
}
