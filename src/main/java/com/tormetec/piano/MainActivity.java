/*
 * Runs the piano screen: it binds nine black and ten white keys into one soundButtons array, maps
 * them to sounds from a shared start offset, and turns raw touch events into key presses. Every
 * touch event clears all keys, presses again each key still under a pointer, then lets each key
 * compare its new and old state to start or release its note and record it. Offset changes arrive
 * from the arrow images and the seekbar through setKeyOffset. Record, play, load and timbre
 * controls go to helper listeners that read and change this activity's fields.
 */
package com.tormetec.piano;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormetec.piano.free.DropNoteView;
import com.tormetec.piano.free.Instrument;
import com.tormetec.piano.free.NoteRanges;
import com.tormetec.piano.free.SoundButton;
import com.tormetec.piano.free.playback.RecordPlayerTask;
import com.tormetec.piano.free.seekbar.HorizontalSeekbar;
import com.tormetec.piano.free.seekbar.SeekBarListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MainActivity extends Activity{
	
	/**
	 * Black key views, stored by bindViews at soundButtons indexes 0 to 8.
	 */
	private final int[] blackKeyIds={ 
		R.id.btnBlackSound1, R.id.btnBlackSound2, R.id.btnBlackSound3, R.id.btnBlackSound4, R.id.btnBlackSound5, 
		R.id.btnBlackSound6, R.id.btnBlackSound7, R.id.btnBlackSound8, R.id.btnBlackSound9
	};
	/**
	 * White key views, stored by bindViews at soundButtons indexes 9 to 18.
	 */
	private final int[] whiteKeyIds={ 
		R.id.btnWhiteSound1, R.id.btnWhiteSound2, R.id.btnWhiteSound3, R.id.btnWhiteSound4, R.id.btnWhiteSound5, 
		R.id.btnWhiteSound6, R.id.btnWhiteSound7, R.id.btnWhiteSound8, R.id.btnWhiteSound9, R.id.btnWhiteSound10 
	};
	
	DropNoteView dropNoteView;
	TextView titleView;
	
	/**
	 * Fades from fully visible to invisible; onCreate sets its timing, and RecordClickListener
	 * runs it on the record image while recording.
	 */
	Animation blinkAnimation = new AlphaAnimation(1, 0);
	
	View.OnClickListener offsetListener = new OffsetClickListener(this);	
	View.OnClickListener recordListener = new RecordClickListener(this);
	private View.OnClickListener timbreListener = new TimbreClickListener(this);
	/**
	 * Notes of the loaded recording, held statically: RecordFileListener fills it,
	 * DemoLoadListener replaces it, and the play control hands it to a new player.
	 */
	public static ArrayList records = new ArrayList();
	/**
	 * Set through setPlaying, which also swaps the play and stop icons.
	 */
	boolean playing = false;
	
	
	// instrument key sounds
	public SoundButton[] soundButtons = new SoundButton[19];

    private Button acousticButton, brightButton, synthButton;
	
	// contains any changes made to the sound offset (starting key) of the keyboard
	int offset=20; 

	private ImageView leftTenImage, leftOneImage, rightTenImage, rightOneImage, playImage, loadImage, listImage;
	private HorizontalSeekbar keyboardSeekbar;
    SeekBarListener seekbarListener = new SeekbarListener(this);
	RecordPlayerTask player = null;
	ImageView startRecordImage;
	
	/**
	 * Black keys (indexes 0-8) get newOffset+i and white keys (9-18) get newOffset+i-9. With
	 * offset 20, black keys use sound ids 20 to 28 and white keys 20 to 29. At the largest offset
	 * of 42 that OffsetClickListener allows, white keys reach 51 and black keys 50, the last of
	 * the 52 white and 51 black sounds the loaders fill.
	 */
	void setKeyOffset(int newOffset)
	{
		keyboardSeekbar.setProgressWithoutTriggeringEvent(newOffset);
		for(int i=0;i<19;i++)
		{
			if(i<9)
			{
				soundButtons[i].setSoundId(newOffset+i);
			}
			else
			{
				soundButtons[i].setSoundId(newOffset+i-9);
			}
			// remove the forced press status
			soundButtons[i].unforcePress();
		}
		// A running player is given the new start key as well.
		if(player!=null)
		{
			player.setStartKey(newOffset);
		}
	}
	
	/**
	 * Must run after setContentView, since every lookup here searches the inflated piano_main
	 * layout; the keys are stored black first, which pressAt relies on.
	 */
	private void bindViews()
	{			
		SoundButton tempButton;
		for(int i=0;i<9;i++)
		{
			tempButton=findViewById(blackKeyIds[i]);
			tempButton.setAppearance(R.drawable.black_key_normal, R.drawable.black_key_pressed, 0);
			soundButtons[i]=tempButton;			
		}
		for(int i=0;i<10;i++)
		{
			tempButton=findViewById(whiteKeyIds[i]);
			tempButton.setAppearance(R.drawable.white_key_normal, R.drawable.white_key_pressed, 1);
			soundButtons[i+9]=tempButton;			
		}
		
		// make sure the actual bounds of the views are updated correctly
		soundButtons[0].getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

		leftTenImage=findViewById(R.id.imgLeft10);
		leftOneImage=findViewById(R.id.imgLeft1);
		rightOneImage=findViewById(R.id.imgRight1);
		rightTenImage=findViewById(R.id.imgRight10);

        leftTenImage.setOnClickListener(offsetListener);
        leftOneImage.setOnClickListener(offsetListener);
        rightOneImage.setOnClickListener(offsetListener);
        rightTenImage.setOnClickListener(offsetListener);

        keyboardSeekbar=findViewById(R.id.sbKeyboard);		
		keyboardSeekbar.setCustomEventListener(seekbarListener);
		
		playImage=findViewById(R.id.imgPlayRecord);		
		startRecordImage=findViewById(R.id.imgStartRecord);
		loadImage=findViewById(R.id.imgLoad);
		listImage=findViewById(R.id.imgList);
		
		playImage.setOnClickListener(recordListener);
		startRecordImage.setOnClickListener(recordListener);
		loadImage.setOnClickListener(recordListener);
		listImage.setOnClickListener(recordListener);			
		
		dropNoteView=findViewById(R.id.dropNoteView);	
		
		acousticButton=findViewById(R.id.btnAcoustic);
		brightButton=findViewById(R.id.btnBright);	
		synthButton=findViewById(R.id.btnSynth);	
		
		acousticButton.setOnClickListener(timbreListener);
		brightButton.setOnClickListener(timbreListener);
		synthButton.setOnClickListener(timbreListener);

        titleView=findViewById(R.id.tvTitle);
        // TimbreDialogListener sets the same title text when the timbre changes from the dialog.
        titleView.setText(Instrument.getName()+" Piano");
	}
	
	public void checkApiLevel(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		}
	}

	/**
	 * The icon shows stop while playing and play otherwise.
	 */
	public void setPlaying(boolean isPlaying)
	{
        if(isPlaying){
            playImage.setImageResource(R.drawable.stop);
        }
        else{
            playImage.setImageResource(R.drawable.play);
        }
        playing=isPlaying;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		checkApiLevel();
		
		super.onCreate(savedInstanceState);				
		setContentView(R.layout.piano_main);					
		
		AdView adView = findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		
		// set the stream so that the phone's volume buttons control our music(s)
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// NoteRanges.notes is the list the load dialog's demo button later clones.
		NoteRanges.initNotes();
				
		// setKeyOffset below writes to the buttons and the seekbar, so bindViews has to come
		// first.
		bindViews();		
		Instrument.init(this);
		setKeyOffset(offset);
		
		// A 500 ms linear fade, reversed and repeated forever, makes the record image fade out and
		// back in about once a second.
		blinkAnimation.setDuration(500);
		blinkAnimation.setInterpolator(new LinearInterpolator());
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		blinkAnimation.setRepeatMode(Animation.REVERSE);		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is cancelled as well, so it does not keep running after the screen is gone.
		Instrument.release();
		if(player!=null){
            player.cancel(true);
        }
	}
	
	/**
	 * Stops at the first key whose bounds hold the point. Black keys come first in soundButtons,
	 * so where a black key overlaps a white key the black key wins; contains ignores invisible
	 * keys, so a hidden black key lets the touch fall through.
	 */
	private void pressAt(float x, float y)
	{
		for(SoundButton button:soundButtons)
		{
			if(button.contains(x, y))
			{
				button.press();
				break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {						
		// Press state is rebuilt from scratch on each event from all pointers still down. Example:
		// two fingers down, the second lifts with ACTION_POINTER_UP and action index 1, so only
		// pointer 0 is pressed again and the second finger's key is released.
		int pCount = event.getPointerCount();
		int actionPointer=-1;	
		
		// the pointer that is being lifted no longer presses a key
		if(event.getActionMasked()==MotionEvent.ACTION_UP||event.getActionMasked()==MotionEvent.ACTION_POINTER_UP){
			actionPointer=event.getActionIndex();
		}								
		// a cancelled gesture leaves no pointer pressing a key
		if(event.getActionMasked()==MotionEvent.ACTION_CANCEL){
			pCount=0;
		}
		
		// Every key starts unpressed; only keys found under a live pointer are pressed again
		// below.
		for(SoundButton button:soundButtons){
			button.clearPress();
		}
		
		// On UP or POINTER_UP, the pointer at the action index is skipped, so its key is released.
		for(int i=0;i<pCount;i++)
		{
			if(i!=actionPointer)
			{
				pressAt(event.getX(i), event.getY(i));
			}
		}		
		// keys that are no longer touched are released here, newly touched keys start playing
		for(SoundButton button:soundButtons){
			button.updateRecording();
		}				
		return true;
	}					
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}
}
