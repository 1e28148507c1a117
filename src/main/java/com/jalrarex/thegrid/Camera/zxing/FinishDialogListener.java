package com.jalrarex.thegrid.Camera.zxing;

import android.content.DialogInterface;

/**
 * {@link DialogInterface.OnClickListener} to finish scan when error message
 *   dialog is visible
 */

class FinishDialogListener implements DialogInterface.OnClickListener {
	ScannerActivity activity;

	FinishDialogListener(ScannerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any dialog button, whichever index it has, closes the scanner.
	 */
	public void onClick(DialogInterface dialog, int i) {
		activity.finish();
	}
}
