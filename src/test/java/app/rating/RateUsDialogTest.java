package app.rating;

import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import backend.TrustedBackend;
import launch.Launcher;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** Job 3: the rate-us dialog that the server's configuration turns on (app_opens 3), from the app's start. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RateUsDialogTest {

    @ClassRule
    public static final TrustedBackend backend = new TrustedBackend();

    @Test
    public void theThirdLaunchShowsTheRateUsDialog() {
        Launcher.launch(backend.server().url());
        Launcher.launch(backend.server().url());
        AppCompatActivity activity = (AppCompatActivity) Launcher.launch(backend.server().url());
        Launcher.deliverConnectivity();

        Launcher.await(() -> activity.getSupportFragmentManager().findFragmentByTag(RateUsDialog.Companion.getTAG()) != null);
        Launcher.runLooper(200);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RateUsDialog.Companion.getTAG());
        assertTrue(dialog.requireDialog().isShowing());
    }
}
