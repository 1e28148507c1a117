/*
 * Checks under Robolectric that the Settings button of NotificationSettingsDialog starts the
 * system screen for this app's notification settings and reports exactly one positive click to its
 * listener. A bare AppCompatActivity hosts the dialog, which is shown through showSafely on the
 * activity's fragment manager. The clicks list records which callback ran, so the test can tell
 * the positive callback from the negative one.
 */
package notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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

/** The notification-settings prompt: Settings opens the app's system notification settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationSettingsDialogTest {

    @Test
    public void settingsOpensTheAppsNotificationSettings() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        NotificationSettingsDialog dialog = NotificationSettingsDialog.newInstance("<p>Alerts are off</p>", "<p>Turn them on?</p>");
        dialog.setListener(new NotificationSettingsDialog.Listener() {
            @Override public void onNegativeClick() { clicks.add("no"); }
            @Override public void onPositiveClick() { clicks.add("settings"); }
        });
        dialog.showSafely(activity.getSupportFragmentManager(), NotificationSettingsDialog.TAG);
        // Drains the main looper so the queued show runs and the dialog has a view by the time
        // requireView is called.
        shadowOf(Looper.getMainLooper()).idle();

        dialog.requireView().findViewById(R.id.button_settings).performClick();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
        // Only the positive callback fires, and only once; a negative click would have added "no".
        assertEquals(List.of("settings"), clicks);
    }
}
