/*
 * Fades sounds out over half a second on a background loop. scheduleStop queues a sound id with a
 * deadline 500 ms ahead. About every 20 ms the loop scales each queued sound's volume by its time
 * left. Once the deadline passes, it stops the sound and drops it from the queue. Callers and the
 * loop share the queue under its lock. The loop runs from start until the task is cancelled.
 */
package com.tormetec.piano.free;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;

/**
 * 一个消息队列，把所有的需要stop的sound id拿进去，这里有一个死循环，检查消息队列，开始fade out
 */
class SoundFadeTask extends AsyncTask<Void, Void, Void> {
    private ArrayList<ScheduledStop> events = new ArrayList<ScheduledStop>();
    private long remaining;

    @Override
    protected Void doInBackground(Void... params) {
        while (!isCancelled()) {
            try {
                synchronized(events) {
                    for (int i = 0; i < events.size(); i++) {
                        remaining = events.get(i).time - System.currentTimeMillis();

                        if (remaining >= 0) {
                            // Volume falls linearly with time left: 250 ms left gives 250/500 =
                            // 0.5.
                            Instrument.soundPool.setVolume(events.get(i).soundId, remaining/500f, remaining/500f);
                        } else {
                            Instrument.soundPool.stop(events.get(i).soundId);
                            events.remove(i);
                            // Steps back so the element shifted into slot i by the removal is
                            // still checked.
                            --i;
                        }
                    }
                }
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Log.e("SoundPool", e.getMessage()+"");
            } catch (Exception e) {
                Log.e("SoundPool", e.getMessage()+"");
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            super.execute();
    }

    public void scheduleStop(int soundId) {
        synchronized (events) {
            events.add(new ScheduledStop(System.currentTimeMillis()+500, soundId));
        }
    }
}
