/*
 * Loads the black-key sounds into the shared SoundPool on its own thread, advancing the
 * blackLoaded counter that SoundLoadTask polls.
 */
package com.tormetec.piano.free;

class BlackKeyLoader implements Runnable
{
    final SoundLoadTask loader;

    BlackKeyLoader(SoundLoadTask loader)
    {
        this.loader=loader;
    }

    @Override
    public void run() {
        loader.blackLoaded=0;
        while(loader.blackLoaded<51)
        {
            // only keys that have a sound resource are loaded
            if(Instrument.blackResIds[loader.blackLoaded]!=-1)
            {
                Instrument.blackSoundIds[loader.blackLoaded]=Instrument.soundPool.load(Instrument.appContext, Instrument.blackResIds[loader.blackLoaded],1);
                loader.reportProgress();
            }
            else
            {
                // A sound id of -1 marks a key with no sound; the counter still advances below, so
                // the wait for 51 in SoundLoadTask can end.
                Instrument.blackSoundIds[loader.blackLoaded]=-1;
            }
            loader.blackLoaded++;
        }
    }
}
