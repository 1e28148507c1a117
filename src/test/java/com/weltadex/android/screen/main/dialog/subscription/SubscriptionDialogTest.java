package com.weltadex.android.screen.main.dialog.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import backend.TrustedBackend;
import com.teltalix.jalrarex.R;
import com.weltadex.android.App;
import com.weltadex.android.data.subscription.model.SportSubscription;
import com.weltadex.android.screen.main.BaseMainActivity;
import launch.Launcher;

import java.util.HashSet;
import java.util.Set;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** Job 5: a match alert chosen in the dialog that the main screen opens, kept by the notification centre (stubs/server). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SubscriptionDialogTest {

    @ClassRule
    public static final TrustedBackend backend = new TrustedBackend();

    private static SportSubscription subscription() {
        return new SportSubscription.Builder().setEventId("2001").setToken("push-d").setAppVersionInt(710)
                .setTypes(new HashSet<>()).build();
    }

    @Test
    public void aGoalAlertSwitchedOnInTheMainScreensDialogReachesTheServer() {
        BaseMainActivity activity = (BaseMainActivity) Launcher.launch(backend.server().url());
        Launcher.deliverConnectivity();
        long end = System.currentTimeMillis() + 10_000;
        while (!App.getComponent().getSystemConfigHolder().isStreamBetEnabled() && System.currentTimeMillis() < end) {
            Launcher.runLooper(50);
        }

        // as the main presenter answers the page's alert click
        activity.showSportSubscriptionClickedInView(subscription(), "football", "16", "");
        Launcher.runLooper(200);
        BaseSubscriptionDialog dialog = (BaseSubscriptionDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(BaseSubscriptionDialog.Companion.getTAG());
        RecyclerView rows = dialog.requireView().findViewById(R.id.notificationsList);
        ((CompoundButton) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.switchSubscription)).performClick();
        View apply = dialog.requireView().findViewById(R.id.applyButton);
        assertTrue(apply.isEnabled());
        apply.performClick();
        for (int i = 0; i < 100 && dialog.isAdded(); i++) {
            Launcher.runLooper(50);
        }

        Set<String> kept = App.getComponent().getSubscriptionSource().checkSportSubscription(subscription()).blockingFirst().getTypes();
        assertEquals(Set.of("goals"), kept);
    }
}
