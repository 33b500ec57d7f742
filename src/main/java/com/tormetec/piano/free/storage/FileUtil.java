/*
 * Finds or creates a Piano folder in external storage. If that folder is missing and cannot be
 * made, it uses the app's internal files folder instead. getPianoDir returns the folder, and
 * getPianoFile returns a File for the given name inside it. Both return null when neither folder
 * exists or can be made. Each path logs the folder or file it settled on.
 */
package com.tormetec.piano.free.storage;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileUtil {
	private static String tag = "FILE_UTIL";
	
	public static File getPianoDir(Context context) {
		File pianoDir;
		pianoDir = new File(Environment.getExternalStorageDirectory(), "Piano");
		if (!pianoDir.exists()) {
		    if (!pianoDir.mkdirs()) {
		    	// The internal fallback is used only when the external folder is missing and
		    	// mkdirs fails.
		    	File appsDir = context.getFilesDir();
		    	pianoDir = new File(appsDir, "Piano");
		    	if (!pianoDir.exists()) {
		            if (!pianoDir.mkdirs()) {
		                Log.d("MyCameraApp", "failed to create directory");
		                return null;
		            } else {
		            	Log.e("CustomDialog", "Folder returned: " + pianoDir.getAbsolutePath());
		            }
		        } else {
		        	Log.e("CustomDialog", "Folder returned: " + pianoDir.getAbsolutePath());
		        }
		    } else {
		    	Log.e("CustomDialog", "Folder returned: " + pianoDir.getAbsolutePath());
		    }
		} else {
			Log.e("CustomDialog", "Folder returned: " + pianoDir.getAbsolutePath());
		}
		return pianoDir;
	}
	
	/**
	 * Repeats getPianoDir's lookup rather than calling it, so a change to one has to be made in
	 * the other too.
	 */
	public static File getPianoFile(String fileName, Context context) {
		File pianoDir;
		File pianoFile;
		pianoDir = new File(Environment.getExternalStorageDirectory(), "Piano");
		if (!pianoDir.exists()) {
		    if (!pianoDir.mkdirs()) {
		    	File appsDir = context.getFilesDir();
		    	pianoDir = new File(appsDir, "Piano");
		    	if (!pianoDir.exists()) {
		            if (!pianoDir.mkdirs()) {
		                Log.d(tag, "failed to create directory");
		                return null;
		            } else {
		            	// new File only forms the path; nothing is created or written on disk
		            	// here.
		            	pianoFile = new File(pianoDir, fileName);
		            	Log.e(tag, "File created: " + pianoFile.getAbsolutePath());
		            }
		        } else {
		        	pianoFile = new File(pianoDir, fileName);
	        		Log.e(tag, "File created: " + pianoFile.getAbsolutePath());
		        }
		    } else {
		    	pianoFile = new File(pianoDir, fileName);
        		Log.e(tag, "File created: " + pianoFile.getAbsolutePath());
		    }
		} else {
			pianoFile = new File(pianoDir, fileName);
			Log.e(tag, "File created: " + pianoFile.getAbsolutePath());
		}
		return pianoFile;
	}
}
