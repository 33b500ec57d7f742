package com.tormetec.piano.free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tormetec.piano.free.playback.NoteSpan;

import java.util.ArrayList;

/**
 * Draws white-key notes that fall toward the bottom over a look-ahead window. setNotes must be
 * called before the first draw.
 */
public class DropNoteView extends View {
	
	private ArrayList notes;	
	private int firstKey, viewHeight, viewWidth, noteLeft, noteRight, noteTop, noteBottom;
	private long startTime, currentTime;
	private Paint paint = new Paint();
    /**
     * Look-ahead in ms that spans the full view height.
     */
    private final long noteWindow=2000;

	public DropNoteView(Context context) {
		super(context);
		initPaint();
	}
	public DropNoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	public DropNoteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	private void initPaint(){
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTextSize(20);
		
	}
	public void setNotes(ArrayList notes, long startTime)
	{
		this.startTime=startTime;
		this.notes=notes;
	}		

	/**
	 * The player calls this on every tick, from its own thread, and the view is drawn anew.
	 */
	public void setFirstKey(int firstKey)
	{
		this.firstKey=firstKey;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{			
		currentTime=System.currentTimeMillis()-startTime;
		viewHeight=getHeight();
		viewWidth=getWidth();
		canvas.drawColor(Color.GREEN);
		for(NoteSpan note:(ArrayList<NoteSpan>)notes)
		{
			// only draw white key notes in the current range
			if(note.type==1)
			{
				// Shown only if the key is one of the ten white keys from firstKey and the span
				// overlaps [currentTime, currentTime+2000].
				if(note.note>=firstKey&&note.note<firstKey+10&&
					note.start<=currentTime+noteWindow&&note.end>=currentTime)
				{
					// notes that have not started yet are still falling towards the bottom
					if(note.start>currentTime)
					{
						// Example: viewHeight 800 and a start 500 ms ahead gives 800-200 = 600.
						noteTop=viewHeight-(int)(1.0*viewHeight*(note.start-currentTime)/noteWindow);
					}
					else
					{
						noteTop=viewHeight;
					}
					
					if(note.end<currentTime+noteWindow)
					{
						noteBottom=viewHeight-(int)(1.0*viewHeight*(note.end-currentTime)/noteWindow);
					}
					else
					{
						noteBottom=0;
					}
					paint.setColor(Color.WHITE);
					// viewWidth is split into ten equal columns. With viewWidth 1000, key firstKey+3
					// spans 300-400.
					noteLeft=(int)(1.0*(note.note-firstKey)/10*viewWidth);
					noteRight=(int)(1.0*(note.note-firstKey+1)/10*viewWidth);
					canvas.drawRect(noteLeft, noteBottom, noteRight, noteTop, paint);
				}
			}
		}	
		canvas.drawText("time="+currentTime, 0, 20, paint);
	}
}
