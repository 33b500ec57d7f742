/*
 * Records, saves, reloads and plays back notes through the screen's buttons and dialogs, checking
 * toasts, files in the Piano folder, MainActivity.records and the key pictures. A record file
 * holds one line per note, "note type start end", where type 1 is a white key and 0 a black one
 * and times are in milliseconds, closed by a "-1" line; loading turns each line into a NoteSpan.
 * Playback runs in real time, so checks on it poll with idleUntil instead of asserting at once.
 */
package com.tormetec.piano;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tormetec.piano.free.PianoApp;
import com.tormetec.piano.free.playback.NoteSpan;
import com.tormetec.piano.free.storage.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordTest extends OnScreen {
    void play(int key, long ms) {
        // key is a soundButtons slot; at the starting offset, slot 9 is G3 and slot 10 is A3.
        float[] point = PianoApp.at(activity.soundButtons[key], 0.5f, 0.9f);
        PianoApp.touch(activity, ACTION_DOWN, point);
        // idle sleeps for real time, so the press lasts at least ms milliseconds before it is
        // lifted.
        PianoApp.idle(ms);
        PianoApp.touch(activity, ACTION_UP, point);
    }

    /** Writes a record file into the Piano folder and loads it from the record list. */
    void load(String name, String text) throws IOException {
        // The writer is closed before the list opens, so the file is complete when it is loaded.
        try (FileWriter writer = new FileWriter(FileUtil.getPianoFile(name, activity))) {
            writer.write(text);
        }
        click(R.id.imgLoad);
        LinearLayout list = ShadowDialog.getLatestDialog().findViewById(R.id.llFile);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks the button whose label is the full file name, extension included.
            if (((Button) list.getChildAt(i)).getText().toString().equals(name)) list.getChildAt(i).performClick();
        }
    }

    int keyPicture(int key) {
        return PianoApp.background(activity.soundButtons[key]);
    }

    int playPicture() {
        // Reads the play button's picture as the resource it was made from: play when idle, stop
        // while playing.
        return shadowOf(((android.widget.ImageView) activity.findViewById(R.id.imgPlayRecord)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void recordedKeysAreSavedAndLoadBackTheSame() throws IOException {
        click(R.id.imgStartRecord);
        assertEquals("Recording...", ShadowToast.getTextOfLatestToast());
        // Slots 9 and 10 are G3 and A3, white notes 20 and 21, which gives the first two saved
        // lines.
        play(9, 50);
        play(10, 50);
        click(R.id.imgStartRecord);
        Dialog save = ShadowDialog.getLatestDialog();
        EditText name = save.findViewById(R.id.etSaveName);
        // The offered name is RCD_ followed by digits.
        assertTrue(name.getText().toString().matches("RCD_\\d+"));
        name.setText("take");
        save.findViewById(R.id.btnSave).performClick();
        assertEquals("Recording saved as take.txt", ShadowToast.getTextOfLatestToast());
        List<String> lines = Files.readAllLines(FileUtil.getPianoFile("take.txt", activity).toPath());
        assertEquals(3, lines.size());
        // The fields are note, type 1 for white, start and end; the times depend on the clock, so
        // only their form is checked.
        assertTrue(lines.get(0).matches("20 1 \\d+ \\d+"));
        assertTrue(lines.get(1).matches("21 1 \\d+ \\d+"));
        assertEquals("-1", lines.get(2));

        // The saved lines are written back under the same name and loaded from the list.
        load("take.txt", String.join("\n", lines));
        assertEquals("Recording loaded. Press the play button to play it.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, MainActivity.records.size());
        NoteSpan first = (NoteSpan) MainActivity.records.get(0);
        String[] fields = lines.get(0).split(" ");
        // Start and end come back exactly as saved, and start < end shows that the press was held.
        assertEquals(Long.parseLong(fields[2]), first.start);
        assertEquals(Long.parseLong(fields[3]), first.end);
        assertTrue(first.start < first.end);

        // Cancel writes nothing
        click(R.id.imgStartRecord);
        play(9, 20);
        click(R.id.imgStartRecord);
        EditText other = ShadowDialog.getLatestDialog().findViewById(R.id.etSaveName);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // The name the dialog offered was never written to a file.
        assertFalse(FileUtil.getPianoFile(other.getText() + ".txt", activity).exists());

        // a save that fails says so and keeps the notes and the dialog for another try
        click(R.id.imgStartRecord);
        play(9, 20);
        click(R.id.imgStartRecord);
        // A directory taking the name busy.txt makes saving under "busy" fail.
        assertTrue(FileUtil.getPianoFile("busy.txt", activity).mkdir());
        Dialog retry = ShadowDialog.getLatestDialog();
        ((EditText) retry.findViewById(R.id.etSaveName)).setText("busy");
        retry.findViewById(R.id.btnSave).performClick();
        assertEquals("Recording not saved", ShadowToast.getTextOfLatestToast());
        assertTrue(retry.isShowing());
        ((EditText) retry.findViewById(R.id.etSaveName)).setText("again");
        retry.findViewById(R.id.btnSave).performClick();
        // The file holds the one note kept from the failed try plus the closing "-1" line.
        assertEquals(2, Files.readAllLines(FileUtil.getPianoFile("again.txt", activity).toPath()).size());
    }

    @Test
    public void theRecordListOffersTheDemoFirst() {
        click(R.id.imgLoad);
        LinearLayout list = ShadowDialog.getLatestDialog().findViewById(R.id.llFile);
        assertEquals("Demo 1", ((Button) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        // Demo 1 holds eight notes and starts on note 23, C4.
        assertEquals(8, MainActivity.records.size());
        assertEquals(23, ((NoteSpan) MainActivity.records.get(0)).note);
    }

    @Test
    public void playbackSoundsThePressesAndShowsTheNotesToTheEnd() throws IOException {
        // Plays C4 from 0 to 400 ms, then D4 from 400 to 800 ms.
        load("two.txt", "23 1 0 400\n24 1 400 800\n-1");
        click(R.id.imgPlayRecord);
        assertEquals(R.drawable.stop, playPicture());
        assertEquals(View.VISIBLE, activity.dropNoteView.getVisibility());
        // Slot 12 is white(4), note 20 + 3 = 23, which is C4.
        PianoApp.idleUntil(() -> keyPicture(12) == R.drawable.white_key_pressed);
        assertTrue(PianoApp.sounds().wasResourcePlayed(R.raw.acoustic_c4));
        // D4 starts 400 ms in, so at C4's press it has not sounded yet.
        assertFalse(PianoApp.sounds().wasResourcePlayed(R.raw.acoustic_d4));

        // the drop-note view draws the falling D4 in the fifth of ten columns
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        activity.dropNoteView.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals(2, drawn.getRectPaintHistoryCount());
        float width = activity.dropNoteView.getWidth();
        // D4 is note 24, white key 5 at offset 20, so it falls in column index 4 of 10: from 0.4
        // to 0.5 of the width, within one pixel.
        assertEquals(0.4f * width, drawn.getDrawnRect(1).left, 1);
        assertEquals(0.5f * width, drawn.getDrawnRect(1).right, 1);

        // Slot 13 is D4.
        PianoApp.idleUntil(() -> keyPicture(13) == R.drawable.white_key_pressed);
        PianoApp.idleUntil(() -> keyPicture(12) == R.drawable.white_key_normal);
        // playing turns false after the last note ends.
        PianoApp.idleUntil(() -> !activity.playing);
        assertEquals("Record end of playing", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.play, playPicture());
        assertEquals(R.drawable.white_key_normal, keyPicture(13));
        assertTrue(PianoApp.sounds().wasResourcePlayed(R.raw.acoustic_d4));
    }

    @Test
    public void stoppingLetsGoOfTheKeysWhichPlayAgain() throws IOException {
        // A single C4 held for 5000 ms, so the stop comes in the middle of it.
        load("long.txt", "23 1 0 5000\n-1");
        click(R.id.imgPlayRecord);
        PianoApp.idleUntil(() -> keyPicture(12) == R.drawable.white_key_pressed);
        click(R.id.imgPlayRecord);
        PianoApp.idle(50);
        assertFalse(activity.playing);
        assertEquals(R.drawable.play, playPicture());
        assertEquals(R.drawable.white_key_normal, keyPicture(12));
        play(12, 10);
        // One playback comes from the record and one from the hand press; the stop left the key
        // free to sound again.
        assertEquals(2, PianoApp.sounds().getResourcePlaybacks(R.raw.acoustic_c4).size());
        // played again, the record sounds its note again
        click(R.id.imgPlayRecord);
        // Replaying sounds C4 a third time, from the record's start.
        PianoApp.idleUntil(() -> PianoApp.sounds().getResourcePlaybacks(R.raw.acoustic_c4).size() == 3);
    }

    @Test
    public void thePlaybackWindowFollowsTheKeyboard() throws IOException {
        // Both notes last 5000 ms, long enough to move the keyboard while they sound.
        load("long.txt", "23 1 0 5000\n24 0 0 5000\n-1");
        click(R.id.imgPlayRecord);
        // white note 23 is white key 4, black note 24 (D#4) black key 5
        PianoApp.idleUntil(() -> keyPicture(12) == R.drawable.white_key_pressed);
        assertEquals(R.drawable.black_key_pressed, keyPicture(4));
        click(R.id.imgRight1);
        // At offset 21, C4 is white(3) in slot 11 and D#4 is black(4) in slot 3.
        PianoApp.idleUntil(() -> keyPicture(11) == R.drawable.white_key_pressed);
        assertEquals(R.drawable.white_key_normal, keyPicture(12));
        assertEquals(R.drawable.black_key_pressed, keyPicture(3));

        View seekbar = activity.findViewById(R.id.sbKeyboard);
        // At 27.5/52 of the width the offset becomes 22, which puts C4 in slot 10 and D#4 in slot
        // 2.
        seekbar.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, seekbar.getWidth() * 27.5f / 52, 5, 0));
        assertEquals(22, activity.offset);
        PianoApp.idleUntil(() -> keyPicture(10) == R.drawable.white_key_pressed);
        assertEquals(R.drawable.white_key_normal, keyPicture(11));
        assertEquals(R.drawable.black_key_pressed, keyPicture(2));
    }

    @Test
    public void refusals() {
        click(R.id.imgPlayRecord);
        // records is empty, as PianoApp.start left it.
        assertEquals("No valid record loaded", ShadowToast.getTextOfLatestToast());

        click(R.id.imgStartRecord);
        click(R.id.imgLoad);
        assertEquals("Please stop recording before loading another file", ShadowToast.getTextOfLatestToast());
        click(R.id.imgStartRecord);

        // A 5000 ms note is put straight into records so that playback is still running when
        // recording is tried.
        MainActivity.records = new ArrayList<>(List.of(new NoteSpan(23, 1, 0, 5000)));
        click(R.id.imgPlayRecord);
        click(R.id.imgStartRecord);
        assertEquals("Cannot record while playing", ShadowToast.getTextOfLatestToast());
    }
}
