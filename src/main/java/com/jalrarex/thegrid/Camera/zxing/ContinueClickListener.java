package com.jalrarex.thegrid.Camera.zxing;

import android.util.Log;
import android.view.View;

/**
 * {@link View.OnClickListener} that sends the decoded data when the button
 * shows "Continue", otherwise turns the camera flash on/off
 */
class ContinueClickListener implements View.OnClickListener {
	ScannerActivity activity;

	ContinueClickListener(ScannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The data is sent only while the label reads exactly "Continue"; otherwise the button
		// toggles the flash.
		if (activity.btnSwitch.getText().equals("Continue")) {

			activity.callBarCodeSending(activity.decodeData1);
			Log.e("", "Click On contonue --   onClick  11--  ");
			activity.finish();

		} else {
			if (activity.isFlashOn) {
				activity.turnOffFlash();
			} else {
				activity.turnOnFlash();
			}
		}

	}
}
