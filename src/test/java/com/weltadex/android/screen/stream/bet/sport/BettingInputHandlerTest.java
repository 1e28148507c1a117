/*
 * Checks that picking a free-bet value and then setting it back to zero leaves the cash stake
 * where typing left it.
 */
package com.weltadex.android.screen.stream.bet.sport;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The betting view's formatter keeps the cash stake and the free-bet value apart. */
public class BettingInputHandlerTest {

    @Test
    public void aFreeBetPickedAndClearedLeavesTheTypedStakeAsItWas() {
        BettingInputHandler handler = new BettingInputHandler("£");
        handler.formatStakeText("3");

        assertEquals("£ 5.00", handler.formatDradaLorValue("5.00"));
        assertEquals(5f, handler.getDradaLorStakeValue(), 0f);
        assertEquals("£ 0", handler.formatDradaLorStake(0f));
        // The stake was 3 before the free bet; typing 5 appends to it and gives 35, so the
        // free-bet calls did not reset it.
        assertEquals("£ 35", handler.formatStakeText("5"));
        assertEquals(35f, handler.getStakeValue(), 0f);
    }
}
