/*
 * A horizontal bar that picks a ten-unit window out of 52 over a keyboard image. progress runs
 * from 0 to maxProgress and is drawn as a gradient span covering units progress to progress+10 of
 * the width. Touches map an x position to progress and report it to the registered
 * SeekBarListener. setProgress also reports, while setProgressWithoutTriggeringEvent only redraws.
 * bounds and the gradient come from onMeasure, so they stay empty until the view is measured.
 */
package com.tormetec.piano.free.seekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tormetec.piano.R;

public class HorizontalSeekbar extends View {
    private Paint paint = new Paint();
    private Rect bounds = new Rect();
    private Bitmap bitmap;
    private Rect bitmapRect = new Rect();
    private SeekBarListener listener;
    private int progress = 0;
    /**
     * maxProgress + 10 = 52 units span the full width.
     */
    private int maxProgress = 42;

    public HorizontalSeekbar(Context context) {
        super(context);
        init(context);
    }

    public HorizontalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.keyboard_seekbar);
        if(bitmap != null) {
            bitmapRect.right = bitmap.getWidth();
            bitmapRect.bottom = bitmap.getHeight();
        }
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.GRAY);
        // Example: width 520 px and progress 5 give a rectangle from x 50 to 150. The bitmap is
        // then stretched over the whole view on top of it.
        canvas.drawRect((int)(1.0*progress/(maxProgress+10)*bounds.right), 0, (int)(1.0*(progress+10)/(maxProgress+10)*bounds.right), bounds.bottom, paint);
        if (bitmap != null) {
            paint.setColor(Color.WHITE);
            canvas.drawBitmap(bitmap, bitmapRect, bounds, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        bounds.bottom = getMeasuredHeight();
        bounds.right = getMeasuredWidth();
        // The gradient runs from the bottom colour up to the top. It is rebuilt on each measure to
        // match the new height.
        paint.setShader(new LinearGradient(0, getMeasuredHeight(), 0, 0, 0xffd1c8b5, 0xfff9f8f6, Shader.TileMode.CLAMP));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            // Only x between 5 and 48 of 52 units is accepted; with a width of 520 px that is 50
            // to 480 px.
            if (x >= (int)(5.0/(maxProgress+10)*bounds.right) && x <= (int)(48.0/(maxProgress+10)*bounds.right)) {
                // Converts x to units and subtracts 5: x 130 of 520 px gives 13 - 5 = 8. The
                // clamping below keeps the window inside the bar.
                int progress = (int)(event.getX()*(maxProgress+10)/bounds.right-5);
                if (progress < 0) {
                    progress = 0;
                }
                if (progress > maxProgress) {
                    progress = maxProgress;
                }
                if (progress != this.progress && listener != null) {
                    listener.onProgressChanged(this, progress);
                }
                this.progress = progress;
                postInvalidate();
            }
            postInvalidate();
            // This call uses the stored field, not the local value. It runs after every down or
            // move, even outside the accepted range, so the listener can hear the same value
            // twice.
            if (listener != null) {
                listener.onProgressChanged(this, progress);
            }
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setCustomEventListener(SeekBarListener eventListener) {
        this.listener = eventListener;
    }

    /**
     * Sets the current progress without raising an event for the listener.
     * Use setProgress instead if you want your events to fire.
     *
     * @param progress the desired progress
     */
    public void setProgressWithoutTriggeringEvent(int progress) {
        // The value is stored as given, without the clamping that touches apply.
        this.progress = progress;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if(listener != null) {
            listener.onProgressChanged(this, progress);
        }
        postInvalidate();
    }
}
