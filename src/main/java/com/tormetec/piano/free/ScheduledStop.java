/*
 * Pairs a sound id with the clock time at which to stop it.
 */
package com.tormetec.piano.free;

class ScheduledStop {
    public int soundId;
    public long time;

    public ScheduledStop(long time, int soundId) {
        this.time = time;
        this.soundId = soundId;
    }
}
