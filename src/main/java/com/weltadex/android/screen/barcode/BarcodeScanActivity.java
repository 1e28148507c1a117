/*
 * Hosts a barcode scanner screen run by a CaptureManager bound to a DecoratedBarcodeView. start
 * sets up an IntentIntegrator to open this activity with orientation unlocked, beep on and an
 * empty prompt. onCreate inflates the layout, wires the views, and hides the flashlight controls
 * when the device has no camera flash. It then builds the CaptureManager from the launching intent
 * and saved state and starts decoding; the later lifecycle callbacks forward to it. Two flashlight
 * toggles, a plain ToggleButton and an ImageToggleButton, mirror each other and both drive the
 * torch.
 */
package com.weltadex.android.screen.barcode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.annotation.CheckResult;
import androidx.appcompat.app.AppCompatActivity;

import com.weltadex.android.widget.ImageToggleButton;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.teltalix.jalrarex.R;

import com.google.zxing.integration.android.IntentIntegrator;

public class BarcodeScanActivity extends AppCompatActivity {

    /**
     * Created in onCreate after setupViews; onPause, onResume, onDestroy and onSaveInstanceState
     * forward to it, so it has to exist before any of them run.
     */
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeView;
    private ToggleButton flashlightButton;
    private ImageToggleButton imageFlashlightButton;

    private void updateFlashControls() {
        // When a flash is present both toggles stay as inflated; only a device without
        // FEATURE_CAMERA_FLASH hides them.
        if (hasFlash()) {
            return;
        }
        flashlightButton.setVisibility(View.GONE);
        imageFlashlightButton.setVisibility(View.GONE);
    }

    private void setupViews() {

        barcodeView = findViewById(R.id.barcode_view);

        flashlightButton = findViewById(R.id.button_flashlight);
        flashlightButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                setTorch(isChecked);
                // The equality check ends the mirroring: if setChecked on the image toggle fires
                // its listener, that listener finds this toggle already matching and makes no call
                // back, though setTorch may run twice with the same value.
                if (imageFlashlightButton.isChecked() != isChecked) {
                    imageFlashlightButton.setChecked(isChecked);
                }
            }
        });

        imageFlashlightButton = findViewById(R.id.image_button_flashlight);
        imageFlashlightButton.setOnCheckedChangeListener(new ImageToggleButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(boolean isChecked) {
                setTorch(isChecked);
                if (flashlightButton.isChecked() != isChecked) {
                    flashlightButton.setChecked(isChecked);
                }
            }
        });

        View codeEntryButton = findViewById(R.id.button_code_entry);
        codeEntryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK with an empty intent that carries no scan contents, then
                // closes the screen.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        View cancelButton = findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Starts the scan through the IntentIntegrator, set to open this activity.
     */
    public static void start(Activity activity) {
        IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.setCaptureActivity(BarcodeScanActivity.class);
        integrator.setOrientationLocked(false);
        integrator.setBeepEnabled(true);
        integrator.setPrompt("");
        integrator.initiateScan();
    }

    /**
     * Unchecked calls setTorchOff and checked calls setTorchOn on barcodeView.
     */
    private void setTorch(boolean checked) {
        if (!checked) {
            barcodeView.setTorchOff();
        } else {
            barcodeView.setTorchOn();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_barcode_scan);

        setupViews();

        // Runs after setupViews, because it hides the button fields that setupViews assigns.
        updateFlashControls();

        capture = new CaptureManager(this, barcodeView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @CheckResult
    private boolean hasFlash() {
        return getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the key first; the superclass handles it only when the view
        // returns false.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
