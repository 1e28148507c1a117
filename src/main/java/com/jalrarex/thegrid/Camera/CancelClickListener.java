package com.jalrarex.thegrid.Camera;

import android.view.View;

/**
 * {@link View.OnClickListener} finish scan and close scan activity
 */
class CancelClickListener implements View.OnClickListener {
	ZBarScannerActivity activity;

	CancelClickListener(ZBarScannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Closing the activity ends the scan without sending any data.
		activity.finish();
	}
}
