/*
 * Rebuilds the instrument's SoundPool in the background while a blocking progress dialog is shown.
 * doInBackground releases the old pool and fade task, picks the resource arrays for the current
 * instrument, and starts one loader thread for white keys and one for black keys. It polls their
 * counters every 200 ms until all 52 white and 51 black entries are done, then starts a new fade
 * task. Back on the UI thread the dialog is cancelled and Instrument's update runnable is posted.
 */
package com.tormetec.piano.free;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

public class SoundLoadTask extends AsyncTask<Void, Void, Void> 
{
	private ProgressDialog progressDialog;	
	int whiteLoaded=0, blackLoaded=0; // number of sounds currently loaded		
		
	protected Void loadSounds(Void... params)
	{
	    // release old sound pool
	    if(Instrument.fadeTask!=null)
	    {
	    	Instrument.fadeTask.cancel(true);
	    }
	    if(Instrument.soundPool!=null)
	    {
	    	Instrument.soundPool.release();
	    }
		// Up to 10 streams can play at once, on the music stream.
		Instrument.soundPool=new SoundPool(10,AudioManager.STREAM_MUSIC,0);
		switch(Instrument.instrumentIndex){
		case 0:// acoustic
			Instrument.whiteResIds = Instrument.acousticWhiteRes;
			Instrument.blackResIds = Instrument.acousticBlackRes;
			break;
		case 1:
			Instrument.whiteResIds = Instrument.brightWhiteRes;
			Instrument.blackResIds = Instrument.brightBlackRes;
			break;
		case 2:
			Instrument.whiteResIds = Instrument.synthWhiteRes;
			Instrument.blackResIds = Instrument.synthBlackRes;
			break;
		}				

		// white and black keys are loaded on separate threads
		
		Thread whiteLoader = new Thread(new WhiteKeyLoader(this));
		Thread blackLoader = new Thread(new BlackKeyLoader(this));

		whiteLoader.start();
		blackLoader.start();
		// Each pass publishes progress, so the dialog text refreshes about five times a second
		// while the loaders run.
		while(whiteLoaded<52||blackLoaded<51)
		{
			try{
				Thread.sleep(200);
				publishProgress();
			}catch(InterruptedException ie){
				Log.e("Interrupted", "Error=>"+ie.getMessage());
			}
		}
		
		Instrument.fadeTask=new SoundFadeTask();
		Instrument.fadeTask.start();
		
		return null;
	}

	// lets the loader threads of this package report progress
	void reportProgress()
	{
		publishProgress();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void startLoading()
	{
		// From Honeycomb on, the thread pool executor lets this task run in parallel with other
		// AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			super.execute();
		}
	}

	protected void finishLoading(Void result)
	{
		super.onPostExecute(result);
		progressDialog.cancel();
		if(Instrument.handler!=null&&Instrument.updateRunnable!=null)
		{
			Instrument.handler.post(Instrument.updateRunnable);
		}
	}		

	protected void updateProgress(Void... progress)
	{
		super.onProgressUpdate(progress);
		progressDialog.setMessage("White Keys "+whiteLoaded+"/52\nBlack Keys "+blackLoaded+"/51");				
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return loadSounds(params);	
	}

	
	@Override
	protected void onPostExecute(Void result) {
		finishLoading(result);		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();			
		// Indeterminate and not cancelable, so the user cannot dismiss it before loading ends.
		progressDialog=ProgressDialog.show(Instrument.appContext, "Loading", "Please wait", true, false);
	}

	@Override
	protected void onProgressUpdate(Void... progress) {
		updateProgress(progress);
	}
	
}
