/*
 * Unit tests for RetailJalvedor's slip codes: a round trip through encode and decodeSlipNo, inputs
 * that decodeSlipNo reads as they are, and a changed code that must throw.
 */
package com.jalrarex.thegrid.retail.jalvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class RetailJalvedorTest {

    @Test
    public void slipNumberSurvivesEncodeAndDecode() throws Exception {
        String code = RetailJalvedor.encode(1234567);
        // The code is 10 characters, and characters 1 to 8 differ from the zero-padded number, so
        // encode changes more than the padding.
        assertEquals(10, code.length());
        assertNotEquals("01234567", code.substring(1, 9));
        assertEquals(1234567, RetailJalvedor.decodeSlipNo(code));
    }

    @Test
    public void longStandaloneSlipKeepsItsLeadingDigit() throws Exception {
        // ids above 100000000 whose second digit is 0 are folded into eight digits with key 5 or 8
        assertEquals(304567891, RetailJalvedor.decodeSlipNo(RetailJalvedor.encode(304567891)));
    }

    @Test
    public void shortOrLowKeyedNumbersAreReadAsTheyAre() throws Exception {
        // A one-character input decodes to -1 instead of throwing.
        assertEquals(-1, RetailJalvedor.decodeSlipNo(" "));
        // An eight-digit input gives back the number itself, 1234567.
        assertEquals(1234567, RetailJalvedor.decodeSlipNo("01234567"));
    }

    @Test(expected = RuntimeException.class)
    public void alteredCodeFailsItsChecksum() throws Exception {
        String code = RetailJalvedor.encode(1234567);
        char last = code.charAt(9);
        // Adds one to the final digit with wrap-around, so 7 becomes 8 and 9 becomes 0; exactly
        // one character changes.
        RetailJalvedor.decodeSlipNo(code.substring(0, 9) + (char) ('0' + (last - '0' + 1) % 10));
    }
}
