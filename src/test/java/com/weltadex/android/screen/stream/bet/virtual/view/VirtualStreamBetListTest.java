/*
 * Places the countdown list in a bare activity, starts a 65 s countdown and drives it on the main
 * looper's virtual clock, checking the text partway, then the finish callback and the final text.
 */
package com.weltadex.android.screen.stream.bet.virtual.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.teltalix.jalrarex.R;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The countdown to the next virtual event, over the sports list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VirtualStreamBetListTest {

    @Test
    public void countdownToTheNextEventThenItsEnd() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VirtualStreamBetList list = new VirtualStreamBetList(activity);
        activity.setContentView(list);
        AtomicInteger finished = new AtomicInteger();

        // 65,000 ms is 01:05; after 2 s of idling the text reads about 01:03, so only the prefix
        // up to 01:0 is checked.
        list.showEventCountdown("12:05 Virtual Downs", 65_000L, finished::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView countdown = list.findViewById(R.id.text_view_countdown);
        String during = countdown.getText().toString();
        boolean finishedDuring = list.isCountdownFinished();
        // 2 + 64 = 66 s passes the 65 s end, so the callback has run once and the text rests at
        // 00:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(64));

        // The title given in mixed case is shown upper-cased.
        assertEquals("12:05 VIRTUAL DOWNS", ((TextView) list.findViewById(R.id.tv_stream_bet_list_title)).getText().toString());
        assertTrue(during, during.startsWith("Next event in 01:0"));
        assertFalse(finishedDuring);
        assertEquals(1, finished.get());
        assertTrue(list.isCountdownFinished());
        assertEquals("Next event in 00:00", countdown.getText().toString());
    }
}
