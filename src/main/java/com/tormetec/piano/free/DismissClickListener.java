/*
 * Closes the dialog it was given when the clicked view fires.
 */
package com.tormetec.piano.free;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final Dialog dialog;
	
	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
