/*
 * Click listener for the scanner screen: it logs the click, then finishes the ScannerActivity it
 * was built with, which closes the scanner.
 */
package com.jalrarex.thegrid.Camera.zxing;

import android.util.Log;
import android.view.View;

/**
 * {@link View.OnClickListener} stops scanning and closes the scanner
 */
class CancelButtonListener implements View.OnClickListener {
	ScannerActivity activity;

	CancelButtonListener(ScannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Log.e("", "btnCancel--   onClick  11--  ");
		activity.finish();
	}
}
