/*
 * Shadows SoundPool in the Robolectric sandbox and makes load synchronized on each pool instance,
 * so the app's two loader threads never run the shadow's load at the same time on one pool.
 */
package com.tormetec.piano.free;

import android.content.Context;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The host's SoundPool, whose load is made safe for the app's two loader threads, as a device's is.
 */
@Implements(SoundPool.class)
public class ThreadSafeSoundPool extends ShadowSoundPool {
    @Override
    @Implementation
    protected synchronized int load(Context context, int resId, int priority) {
        return super.load(context, resId, priority);
    }
}
