/*
 * Runs the app outside the test suite: main starts JUnit on the nested Host class, whose
 * Robolectric runner provides the Android sandbox, and turns the result into an exit status. Host
 * launches the app through PianoApp.start, prints the title, the ten white key labels and which of
 * the nine black keys show, and saves a PNG of the window.
 */
package com.tormetec.piano;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tormetec.piano.free.PianoApp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as Android would: the launcher SplashActivity, its
 * delay, the intent into MainActivity and the loading of the sounds. Then it prints what the
 * screen shows and writes a picture of it.
 * mvn -q test-compile exec:java -Dexec.mainClass=com.tormetec.piano.Start
 */
public class Start {
    public static void main(String[] args) {
        // Set before JUnitCore runs, so the Robolectric runner reads it when it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exits with status 0 when the run passed and 1 otherwise, after printing any failure
        // traces.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes the drawing below produce real pixels for the picture.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {
        @Test
        public void run() throws Exception {
            MainActivity activity = PianoApp.start().get();
            System.out.println("Title: " + activity.titleView.getText());
            StringBuilder whites = new StringBuilder("White keys:");
            StringBuilder blacks = new StringBuilder("Black keys shown:");
            // Slots 9 to 18 hold the white keys and slots 0 to 8 the black ones.
            for (int i = 0; i < 10; i++) whites.append(' ').append(activity.soundButtons[9 + i].getText());
            for (int i = 0; i < 9; i++) blacks.append(activity.soundButtons[i].getVisibility() == View.VISIBLE ? " yes" : " no");
            System.out.println(whites + "\n" + blacks);

            View window = activity.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            // Written under target and printed as an absolute path.
            File file = new File("target/piano.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + file);
        }
    }
}
