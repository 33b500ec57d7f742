package com.tormetec.piano.free.playback;

/**
 * key is 1 or 0, matching the two key arrays in RecordPlayerTask. down is true for a press and
 * false for a release.
 */
class KeyEvent {
    public int key;
    public int index;
    public boolean down;

    public KeyEvent(int key, int index, boolean down) {
        super();
        this.key = key;
        this.index = index;
        this.down = down;
    }
}
