/*
 * Builds, once, a shared list of eight back-to-back white-key spans for notes 23 to 30, each
 * lasting 300 ms, from 0 to 2400 ms.
 */
package com.tormetec.piano.free;

import com.tormetec.piano.free.playback.NoteSpan;

import java.util.ArrayList;

public class NoteRanges {
    public static ArrayList<NoteSpan> notes = null;

    public static void initNotes () {
        // While the list is non-null, later calls keep it as it is, including any changes made to
        // it since.
        if (notes == null) {
            notes = new ArrayList<NoteSpan>();
            notes.add(new NoteSpan(23, 1, 0, 300));
            notes.add(new NoteSpan(24, 1, 300, 600));
            notes.add(new NoteSpan(25, 1, 600, 900));
            notes.add(new NoteSpan(26, 1, 900, 1200));
            notes.add(new NoteSpan(27, 1, 1200, 1500));
            notes.add(new NoteSpan(28, 1, 1500, 1800));
            notes.add(new NoteSpan(29, 1, 1800, 2100));
            notes.add(new NoteSpan(30, 1, 2100, 2400));
        }
    }
}
