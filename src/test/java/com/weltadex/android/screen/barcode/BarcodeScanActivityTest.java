/*
 * A Robolectric test that starts the scan from a plain activity, then builds a BarcodeScanActivity
 * from the recorded intent and checks two things in order. Clicking the image torch toggle also
 * checks the separate ToggleButton. The code-entry button then finishes the activity with
 * RESULT_OK and data that IntentIntegrator parses into a result with no contents.
 */
package com.weltadex.android.screen.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ToggleButton;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.teltalix.jalrarex.R;
import com.weltadex.android.widget.ImageToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The retail scan: started for a result, the two torch toggles kept in step, "enter code" answered to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BarcodeScanActivityTest {

    @Test
    public void scanStartsAndCodeEntryReturnsNoContents() {
        // The camera permission is granted before anything starts, so the scan activity sets up
        // with the camera allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BarcodeScanActivity.start(page);
        // Robolectric records the start on the caller's shadow instead of launching; the request
        // code has to be IntentIntegrator.REQUEST_CODE for parseActivityResult to accept the
        // result later.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BarcodeScanActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, started.requestCode);

        // Building from the recorded intent runs the scan activity with the same extras the page
        // sent.
        ActivityController<BarcodeScanActivity> controller =
                Robolectric.buildActivity(BarcodeScanActivity.class, started.intent).setup();
        BarcodeScanActivity scan = controller.get();
        scan.findViewById(R.id.image_button_flashlight).performClick();
        assertTrue(((ImageToggleButton) scan.findViewById(R.id.image_button_flashlight)).isChecked());
        assertTrue(((ToggleButton) scan.findViewById(R.id.button_flashlight)).isChecked());

        scan.findViewById(R.id.button_code_entry).performClick();
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        Intent data = shadowOf(scan).getResultIntent();
        // Parsed with the same request code and RESULT_OK; null contents is how code entry differs
        // from a scanned code.
        IntentResult result = IntentIntegrator.parseActivityResult(started.requestCode, Activity.RESULT_OK, data);
        assertNull(result.getContents());
    }
}
