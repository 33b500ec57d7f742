/*
 * Loads all 52 white-key sounds into the shared SoundPool on its own thread, counting each in
 * whiteLoaded so SoundLoadTask's wait can end.
 */
package com.tormetec.piano.free;

class WhiteKeyLoader implements Runnable
{
    final SoundLoadTask loader;

    WhiteKeyLoader(SoundLoadTask loader)
    {
        this.loader=loader;
    }

    @Override
    public void run() {
        loader.whiteLoaded=0;
        while(loader.whiteLoaded<52)
        {
            Instrument.whiteSoundIds[loader.whiteLoaded]=Instrument.soundPool.load(Instrument.appContext, Instrument.whiteResIds[loader.whiteLoaded],1);
            loader.whiteLoaded++;
        }
    }
}
