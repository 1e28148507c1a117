package app.rating;

import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import backend.TrustedBackend;
import launch.Launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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

    /** The rate-us dialog on any of the launches' main screens, or null. */
    private static DialogFragment rateUs(List<AppCompatActivity> screens) {
        return screens.stream().map(a -> (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(RateUsDialog.Companion.getTAG()))
                .filter(Objects::nonNull).findFirst().orElse(null);
    }

    @Test
    public void theThirdLaunchShowsTheRateUsDialog() {
        List<AppCompatActivity> screens = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            screens.add((AppCompatActivity) Launcher.launch(backend.server().url()));
        }
        // the three screens stay open here: the first to get the configuration shows the dialog, once
        Launcher.deliverConnectivity();

        Launcher.await(() -> rateUs(screens) != null);
        Launcher.runLooper(200);
        assertTrue(rateUs(screens).requireDialog().isShowing());
    }
}
