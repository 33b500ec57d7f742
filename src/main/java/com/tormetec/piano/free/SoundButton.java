package com.tormetec.piano.free;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tormetec.piano.R;
import com.tormetec.piano.free.playback.NoteSpan;
import com.tormetec.piano.free.storage.FileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A piano key that does its own hit-testing. Recording state is static and shared by all keys.
 */
public class SoundButton extends TextView
{
    // recording related members
    static ArrayList recordedNotes = new ArrayList();
    private static boolean recording=false;
    private static long recordStartTime = 0;

    private float	left,right,bottom,top; // the four boundaries of this key (based on screen, NOT view)
    private int		normalResource,pressedResource,soundId,playHandle;
    private long	noteStart;

    private int keyType=0;
    /**
     * While forcePressed is set, updateRecording neither starts nor stops a sound.
     */
    private boolean forcePressed=false, wasPressed=false, pressed=false;

	public SoundButton(Context context) {
		super(context);
		initColor();
	}

	public SoundButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColor();
	}

	public SoundButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initColor();
	}

    public static void showSaveDialog(Context context)
    {
        Dialog saveDialog = new Dialog(context);
        saveDialog.setContentView(R.layout.save_dialog);
        saveDialog.setTitle("Save file as");

        final EditText saveName = saveDialog.findViewById(R.id.etSaveName);
        // The default name includes the current time in milliseconds, so repeated saves get
        // distinct names.
        saveName.setText("RCD_"+System.currentTimeMillis());
        Button saveButton = saveDialog.findViewById(R.id.btnSave);
        Button cancelButton = saveDialog.findViewById(R.id.btnCancel);

        saveButton.setOnClickListener(new SaveClickListener(context, saveName, saveDialog));

        cancelButton.setOnClickListener(new DismissClickListener(saveDialog));

        saveDialog.show();
    }

    /**
     * Writes one line per note as "note type start end", with times in ms from recording start.
     * Errors are logged and "Recording not saved" is shown. Returns whether the file was written.
     */
    static boolean saveRecording(Context context, String saveName)
    {
        File file = FileUtil.getPianoFile(saveName, context);
        try(BufferedWriter bw = new BufferedWriter(new FileWriter(file))){
            String newline;
            // read through all the recorded sounds
            for(NoteSpan thisNote:(ArrayList<NoteSpan>)SoundButton.recordedNotes)
            {
                newline=thisNote.note+" "+thisNote.type+" "+thisNote.start+" "+thisNote.end+"\n";
                bw.write(newline);
            }

            // The reader stops at -1 in any field position.
            bw.write("-1"); // end flag
            bw.close();
            Log.e("SoundButton","File saved ");
            Toast.makeText(context, "Recording saved as "+file.getName(), Toast.LENGTH_LONG).show();
            return true;
        } catch (FileNotFoundException e) {
            Log.e("SoundButton","File not found=> "+e.getMessage());
        } catch (IOException e) {
            Log.e("SoundButton","IOException=> "+e.getMessage());
        } catch (Exception e){
            e.printStackTrace();
        }
        Toast.makeText(context, "Recording not saved", Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Note times are measured from this moment.
     */
    public static void startRecording()
    {
        recording=true;
        recordedNotes.clear();
        recordStartTime = System.currentTimeMillis();
    }

    public static boolean isRecording()
    {
        return recording;
    }

    /**
     * Keeps recordedNotes for the save dialog.
     */
    public static void stopRecording()
    {
        recording=false;
    }

    private void initColor()
    {
        setTextColor(Color.BLACK);
    }

    private void updateBackground()
    {
        if(forcePressed||wasPressed)
        {
            setBackgroundResource(pressedResource);
        }
        else
        {
            setBackgroundResource(normalResource);
        }
        // Padding is set again because a new background drawable can replace the view's padding.
        setPadding(0,0,0,10);
    }

    public void clearPress()
    {
        pressed=false;
    }

    // set the appearance
    public void setAppearance(int normalImage, int pressedImage, int type)
    {
        normalResource=normalImage;
        pressedResource=pressedImage;
        keyType=type;
    }

    public boolean contains(float x, float y)
    {
        // Strict bounds, so a point on an edge belongs to no key. Hidden black keys never match.
        return getVisibility()==TextView.VISIBLE&&x>left&&x<right&&y>top&&y<bottom;
    }

    // remember to call updateRecording after this has been called to let the button play its sound!
    public void press()
    {
        pressed=true;
    }

    // the behavior of this method depends on whether the button was pressed previously
    public void updateRecording()
    {
        if(!forcePressed&&wasPressed&&!pressed) // released event: stop playback and record
        {
            Instrument.releaseNote(playHandle);

            if(recording)
            {
                // The end time uses the same base as noteStart, recordStartTime.
                recordedNotes.add(new NoteSpan(soundId,keyType,noteStart,System.currentTimeMillis()-recordStartTime));
            }
        }
        else if(!forcePressed&&!wasPressed&&pressed) // press event: start playback and record
        {
            playHandle = Instrument.playNote(soundId, keyType);
            if(recording)
            {
                noteStart=System.currentTimeMillis()-recordStartTime;
            }
        }
        // wasPressed follows touches even while forced, so removing the force does not replay a
        // key that is still held.
        wasPressed=pressed;
        updateBackground();
    }

    public void forcePress()
    {
        forcePressed=true;
        updateBackground();
    }
    public void unforcePress()
    {
        forcePressed=false;
        updateBackground();
    }

    /**
     * Until the first layout pass all bounds are 0, so contains() matches nothing.
     */
    public void updateBounds()
    {
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        left=loc[0];
        right=left+getWidth();
        top=loc[1];
        bottom=top+getHeight();
    }

    public void setForcePressed(boolean state)
    {
        if(state)
        {
            forcePress();
        }
        else
        {
            unforcePress();
        }
    }

    /**
     * White keys show the note name. Black keys without a sound are hidden, which also removes
     * them from hit-testing.
     */
    public void setSoundId(int newId)
    {
        Instrument.releaseNote(playHandle);
        soundId=newId;
        // if this is a white key(type), the text has to be updated to show the correct scale
        if(keyType==1)
        {
            setText(Instrument.noteNames[newId]);
            setPadding(0,0,0,10);
        }
        // if this is a black key, hide this button when the corresponding sound isn't available
        else if(Instrument.hasSound(newId))
        {
            setVisibility(TextView.VISIBLE);
        }
        else
        {
            setVisibility(TextView.INVISIBLE);
        }
    }
}
