package com.jalrarex.thegrid.Camera;

import android.view.View;

/**
 * {@link View.OnClickListener} that sends the scanned data when the button
 * shows "Home", otherwise turns the camera flash on/off
 */
class SwitchButtonListener implements View.OnClickListener {
    final ZBarScannerActivity activity;

    SwitchButtonListener(ZBarScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The label text is compared exactly, so changing the button wording changes which action
        // runs.
        if (activity.btnSwitch.getText().equals("Home")) {
            activity.callBarCodeSending(activity.dataToSend);
        } else {
            if (activity.isFlashOn) {
                activity.turnOffFlash();
            } else {

                activity.turnOnFlash();
            }
        }

    }

}
