/*
 * Checks through the picker's static bind methods that suspension keeps its plus and minus buttons
 * disabled while scores and a picked score arrive, and that clearing suspension enables both.
 */
package com.weltadex.android.screen.stream.bet.sport.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A suspended score picker keeps its plus and minus off when scores or a picked score come in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamBetScorePickerViewTest {

    @Test
    public void aSuspendedPickerStaysOffForNewScoresAndAPickedScore() {
        StreamBetScorePickerView picker = new StreamBetScorePickerView(RuntimeEnvironment.getApplication(), null);
        // Suspended first, so the bindings that follow act on a suspended picker.
        StreamBetScorePickerView.bindSuspended(picker, true);

        // Plus must stay off even though scores above the first exist.
        StreamBetScorePickerView.bindScores(picker, Arrays.asList("0", "1", "2"));
        assertFalse(picker.plusButton.isEnabled());
        StreamBetScorePickerView.setSelectedScore(picker, "1");
        assertFalse(picker.plusButton.isEnabled() || picker.minusButton.isEnabled());

        // Clearing suspension with 1 picked between 0 and 2 must enable both buttons.
        StreamBetScorePickerView.bindSuspended(picker, false);
        assertTrue(picker.plusButton.isEnabled() && picker.minusButton.isEnabled());
    }
}
