/*
 * Shows the fingerprint setup dialog in a bare activity, records each listener call as text, and
 * checks that the not-now button reports a skip with dismissed true.
 */
package fingerprint.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.teltalix.jalrarex.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The fingerprint setup offer: "not now" skips it ("use fingerprint" is in DevicePartsTest, from the app's start). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FingerprintSetupDialogTest {

    /**
     * Listener calls in order, as "enable" or "skip " plus the dismissed flag, so a test can
     * compare the whole list at once.
     */
    private final List<String> calls = new ArrayList<>();

    private FingerprintSetupDialog show(AppCompatActivity activity) {
        FingerprintSetupDialog dialog = FingerprintSetupDialog.Companion.newInstance();
        dialog.showSafely(activity.getSupportFragmentManager(), FingerprintSetupDialog.Companion.getTAG());
        dialog.setListener(new FingerprintSetupDialog.Listener() {
            @Override
            public void onEnable() {
                calls.add("enable");
            }

            @Override
            public void onSkip(boolean dismissed) {
                calls.add("skip " + dismissed);
            }
        });
        // Idling the main looper lets the showing complete, so getDialog has a dialog whose views
        // can be found.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void notNowSkips() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        show(activity).getDialog().findViewById(R.id.button_not_now).performClick();
        // Exactly one call: not now skips once and never enables.
        assertEquals(List.of("skip true"), calls);
    }
}
