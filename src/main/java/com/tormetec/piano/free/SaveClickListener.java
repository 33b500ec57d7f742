package com.tormetec.piano.free;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

final class SaveClickListener implements View.OnClickListener {
	final Dialog dialog;
	final EditText nameInput;
	final Context context;
	
	SaveClickListener(Context context, EditText nameInput, Dialog dialog) {
		this.context = context;
		this.nameInput = nameInput;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// ".txt" is appended to whatever name was typed. Notes are cleared only once they are
		// saved; after a failure they and the dialog stay for another try.
		if(SoundButton.saveRecording(context, nameInput.getText().toString() + ".txt"))
		{
			SoundButton.recordedNotes.clear();
			dialog.dismiss();
		}
	}
}
