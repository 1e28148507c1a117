/*
 * Keeps two independent keypad entry buffers as strings: primaryInput for the DradaLor value and
 * secondaryInput for the stake, each starting at "0". Each key press ("B" for backspace, "." or a
 * digit) updates one buffer under the same rules and returns its display text. The float setters
 * overwrite a buffer, and the getters parse it back. Display text is the currency symbol, a space,
 * then the amount with comma thousands grouping and two decimals once a point exists.
 */
package com.weltadex.android.screen.stream.bet.sport;

import com.weltadex.android.screen.stream.bet.sport.view.AbstractBettingView;

import java.util.Locale;

public class BettingInputHandler implements AbstractBettingView.Formatter {
    private final String currencySymbol;
    /**
     * "0" stands for an empty entry; backspace never leaves a buffer empty, which keeps the float
     * getters parseable.
     */
    private String secondaryInput = "0", primaryInput = "0";

    public BettingInputHandler(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    private boolean isSecondaryReset() {
        return secondaryInput.equals("0");
    }

    private boolean isPrimaryZero() {
        return primaryInput.equals("0");
    }

    private boolean isBackspaceKey(String key) {
        return key.equals("B");
    }

    private boolean isBackspaceWithInput(String key) {
        return isBackspaceKey(key) && !isSecondaryReset();
    }

    private boolean isBackspaceWhenBlank(String key) {
        return isBackspaceKey(key) && isSecondaryReset();
    }

    private boolean isDuplicateDecimalPrimary(String key) {
        return key.equals(".") && primaryInput.contains(".");
    }

    private boolean isDuplicateDecimalSecondary(String key) {
        return key.equals(".") && secondaryInput.contains(".");
    }

    private boolean isLeadingZeroDecimalPrimary(String key) {
        return key.equals(".") && isPrimaryZero();
    }

    private boolean isLeadingZeroDecimalSecondary(String key) {
        return key.equals(".") && isSecondaryReset();
    }

    private boolean isValidAmount(String text) {
        // Allows up to five integer digits, optionally followed by a point and up to two decimals;
        // "12345.67" passes, while "123456" or "1.234" fail and the key is dropped.
        return text.matches("^\\d{0,5}\\.\\d{0,2}$|^\\.{0}?\\d{0,5}$");
    }

    private String formatAmount(String input) {
        // Pads a trailing point to two decimals ("12." becomes "12.00") and a single decimal to
        // two ("1.5" becomes "1.50"); whole numbers such as "250" get no decimals.
        input = input.endsWith(".") ? groupThousands(input + "00") : input;
        input = input.length() >= 3 && input.charAt(input.length() - 2) == '.' ?
                groupThousands(input + "0") : input;

        return currencySymbol + " " + groupThousands(input);
    }

    private String groupThousands(String input) {
        // Inserts a comma after each digit followed by a multiple of three digits before a
        // non-digit, for example "12345.00" becomes "12,345.00".
        return input.replaceAll("\\d(?=(?:\\d{3})+(?!\\d))(?<!\\.\\d)", "$0,");
    }

    @Override
    public String formatDradaLorValue(String newCharacter) {
        // Trace from "0": "." gives "0.", "5" appends to "0.5" (shown "0.50"), "B" gives "0.", "B"
        // gives "0", and a further "B" leaves it unchanged.
        if (isBackspaceKey(newCharacter) && isPrimaryZero()) {
            return formatAmount(primaryInput);
        } else if (isDuplicateDecimalPrimary(newCharacter)) {
            return formatAmount(primaryInput);
        } else if (isLeadingZeroDecimalPrimary(newCharacter)) {
            primaryInput += newCharacter;
        } else if (isBackspaceKey(newCharacter) && !isPrimaryZero()) {
            primaryInput = primaryInput.substring(0, primaryInput.length() - 1);
            primaryInput = primaryInput.isEmpty() ? "0" : primaryInput;
        } else if (isPrimaryZero()) {
            // Replacing the "0" prevents a leading zero; this path skips isValidAmount, and
            // pressing "0" here keeps "0".
            primaryInput = newCharacter;
        } else {
            String newAmount = primaryInput + newCharacter;
            if (isValidAmount(newAmount)) {
                primaryInput = newAmount;
            }
        }
        return formatAmount(primaryInput);
    }

    @Override
    public String formatDradaLorStake(float stake) {
        // 10.0f becomes "10" and 2.5f becomes "2.5", so later key presses continue editing from
        // the stake value.
        primaryInput = stake % 1 == 0
                ? Integer.toString((int) stake)
                : Float.toString(stake);

        return formatAmount(primaryInput);
    }

    @Override
    public float parseDradalorValue(String dradalorValue) {
        try {
            // Non-numeric text yields 0; a null argument is not caught, because Float.parseFloat
            // throws NullPointerException for it.
            return Float.parseFloat(dradalorValue);
        } catch (NumberFormatException nfe) {
            return 0.0f;
        }
    }

    @Override
    public float getDradaLorStakeValue() {
        // A trailing point still parses, so "12." returns 12.0.
        return Float.parseFloat(primaryInput);
    }

    @Override
    public String formatStakeText(String newCharacter) {
        // Applies the same rules as formatDradaLorValue, but to secondaryInput.
        if (isBackspaceWhenBlank(newCharacter)) {
            return formatAmount(secondaryInput);
        } else if (isDuplicateDecimalSecondary(newCharacter)) {
            return formatAmount(secondaryInput);
        } else if (isLeadingZeroDecimalSecondary(newCharacter)) {
            secondaryInput += newCharacter;
        } else if (isBackspaceWithInput(newCharacter)) {
            secondaryInput = secondaryInput.substring(0, secondaryInput.length() - 1);
            secondaryInput = secondaryInput.isEmpty() ? "0" : secondaryInput;
        } else if (isSecondaryReset()) {
            secondaryInput = newCharacter;
        } else {
            String newAmount = secondaryInput + newCharacter;
            if (isValidAmount(newAmount)) {
                secondaryInput = newAmount;
            }
        }
        return formatAmount(secondaryInput);
    }

    @Override
    public String formatStake(float stake) {
        secondaryInput = stake % 1 == 0
                ? Integer.toString((int) stake)
                : Float.toString(stake);
        return formatAmount(secondaryInput);
    }

    @Override
    public float getStakeValue() {
        return Float.parseFloat(secondaryInput);
    }

    @Override
    public String formatValue(float value) {
        // Formats without touching either buffer.
        String valueString = value % 1 == 0
                ? Integer.toString((int) value)
                : Float.toString(value);
        return formatAmount(valueString);
    }

    @Override
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    @Override
    public String formatReturns(Locale locale, float returns) {
        // Uses the locale's separators and always two decimals, unlike formatAmount's fixed
        // commas; 1234.5 with Locale.US gives the symbol followed by " 1,234.50".
        return String.format(locale, "%s %,.2f", currencySymbol, returns);
    }
}
