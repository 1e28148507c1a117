/*
 * Robolectric tests that launch the app three times against the class rule's server and look for
 * the rate-us dialog on any of the three main screens. The rule starts the server once for the
 * class. shownOnTheThirdLaunch launches, delivers connectivity and waits until one screen's
 * fragment manager holds the dialog. The second test taps a star and compares drawn pixels, which
 * needs native graphics and a fixed screen size.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import backend.TrustedBackend;
import com.teltalix.jalrarex.R;
import launch.Launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/** The rate-us dialog that the server's configuration turns on (app_opens 3), from the app's start. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RateUsDialogTest {

    @ClassRule
    public static final TrustedBackend backend = new TrustedBackend();

    /** The rate-us dialog on any of the launches' main screens, or null. */
    private static DialogFragment rateUs(List<AppCompatActivity> screens) {
        // Looks the dialog up by its TAG in each screen's fragment manager, in launch order, and
        // returns the first screen's match.
        return screens.stream().map(a -> (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(RateUsDialog.Companion.getTAG()))
                .filter(Objects::nonNull).findFirst().orElse(null);
    }

    /** The dialog that the third launch shows. */
    private static DialogFragment shownOnTheThirdLaunch() {
        List<AppCompatActivity> screens = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each call is a separate app open counted toward the threshold. Every screen is kept,
            // because the dialog can end up on whichever screen got the configuration.
            screens.add((AppCompatActivity) Launcher.launch(backend.server().url()));
        }
        // the three screens stay open here: the first to get the configuration shows the dialog, once
        Launcher.deliverConnectivity();

        // The wait ends once any screen has attached the dialog. The extra looper run lets its
        // pending work finish before requireDialog is used.
        Launcher.await(() -> rateUs(screens) != null);
        Launcher.runLooper(200);
        return rateUs(screens);
    }

    @Test
    public void theThirdLaunchShowsTheRateUsDialog() {
        assertTrue(shownOnTheThirdLaunch().requireDialog().isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void aChosenStarIsDrawnUnlikeAnEmptyOne() {
        RatingBar bar = shownOnTheThirdLaunch().requireDialog().findViewById(R.id.rating_bar);
        // Frames are drawn first so the bar is laid out. Without them getWidth is 0, star is 0 and
        // every tap and crop below collapses to the bar's left edge.
        Launcher.frames(bar.getRootView(), 100);
        // a tap at the drawn centre of the third star
        int star = bar.getWidth() / bar.getNumStars();
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // With a 500-pixel bar and five stars, star is 100. The tap lands 250 pixels in, the
        // middle of the third star (200 to 300), so the rating becomes 3.
        Launcher.tap(bar.getRootView(), at[0] + star * 2.5f, at[1] + bar.getHeight() / 2f);
        assertEquals(3f, bar.getRating(), 0f);

        // The crop at star * 4 starts four star-widths in, past the three chosen stars, so it
        // holds an empty one to compare with the first.
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        // the first star (chosen) against the last (empty)
        assertFalse(Bitmap.createBitmap(drawn, 0, 0, star, bar.getHeight())
                .sameAs(Bitmap.createBitmap(drawn, star * 4, 0, star, bar.getHeight())));
    }
}
