package com.tormetec.piano.free.playback;

/**
 * type is 1 for a white key and 0 for a black one, as in NoteSpan. down is true for a press and
 * false for a release.
 */
class KeyEvent {
    public int type;
    public int index;
    public boolean down;

    public KeyEvent(int type, int index, boolean down) {
        super();
        this.type = type;
        this.index = index;
        this.down = down;
    }
}
