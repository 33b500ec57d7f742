/*
 * Builds the record chooser: a demo button followed by one button per regular file in the piano
 * directory, each wired to a listener that loads it into MainActivity.records.
 */
package com.tormetec.piano.free;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tormetec.piano.R;
import com.tormetec.piano.free.storage.FileUtil;

import java.io.File;

public class RecordListDialog extends Dialog {
	private LinearLayout fileList;
	/**
	 * Kept so the load listeners can show their toasts.
	 */
	Context context;
	
	// temporary values for storing a note while a record file is read
	int type, startTime, endTime, key;
	
	public RecordListDialog(Context context) 
	{		
		super(context);
		this.context=context;
		setContentView(R.layout.custom_dialog);
		fileList=findViewById(R.id.llFile);		

		setTitle("Choose record");
		// fileList has to be found first, since addDemoButton adds its button to it.
		addDemoButton();						
		
		File directory=FileUtil.getPianoDir(this.context);
		// Without a piano directory only the demo button is listed.
		if(directory!=null)
		{
			File[] files=directory.listFiles();
		
			for(File file:files)
			{			
				if(!file.isFile()) continue;
								
				Button fileButton=new Button(context);
				fileButton.setText(file.getName());
				fileList.addView(fileButton);
				fileButton.setOnClickListener(new RecordFileListener(this, file));			
			}
		}						
	}
	
	private void addDemoButton(){
		Button demoButton=new Button(this.context);
		demoButton.setText("Demo 1");
		demoButton.setOnClickListener(new DemoLoadListener(this));
		fileList.addView(demoButton);			
	}
}
