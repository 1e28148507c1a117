/*
 * Checks the quick stake view built straight from the application context: addButtons fills it
 * from the default stake array with the given symbol, and a click on a button passes that button's
 * value to the listener.
 */
package com.weltadex.android.screen.stream.bet.sport.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.Button;

import com.teltalix.jalrarex.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The quick stake: one button per configured value, a tap hands that stake on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamBetQuickStakeViewTest {

    @Test
    public void aQuickStakeButtonHandsOnItsStake() {
        StreamBetQuickStakeView view = new StreamBetQuickStakeView(RuntimeEnvironment.getApplication(), null);
        List<Integer> stakes = new ArrayList<>();
        // Each stake the view hands on is appended, so one click must leave exactly one element.
        view.setQuickStakeListener(stakes::add);

        view.addButtons("£", R.array.sb_quick_stake_default, false);
        Button second = (Button) view.getChildAt(1);
        second.performClick();

        assertEquals(4, view.getChildCount());
        assertEquals("+£10", second.getText().toString());
        assertEquals(List.of(10), stakes);
    }
}
