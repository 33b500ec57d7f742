/*
 * Callback receiving the seek bar view and its new progress on each report.
 */
package com.tormetec.piano.free.seekbar;

import android.view.View;

public interface SeekBarListener {
    void onProgressChanged(View view, int newProgress);
}
