/*
 * One note of a key colour, sounding from start to end ms of a playback. soundId holds its playing
 * sound, with 0 meaning none.
 */
package com.tormetec.piano.free.playback;

public class NoteSpan {
    public int type;
    public long start;
    public long end;
    public int note;
    public boolean played = false;
    public int soundId = 0;

    public NoteSpan(int note, int type, long start, long end) {
        this.note = note;
        this.type = type;
        this.start = start;
        this.end = end;
    }
}
