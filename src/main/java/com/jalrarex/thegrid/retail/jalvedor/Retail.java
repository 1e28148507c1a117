/*
 * Shared helpers for the retail barcode classes: converting between digit strings and int arrays,
 * zero padding, byte copying and a weighted checksum check. Subclasses decode or encode slip
 * numbers with these helpers and call validateChecksum on the final digit array.
 */
package com.jalrarex.thegrid.retail.jalvedor;

public abstract class Retail {
    protected static final int SHOP_ID_LENGTH = 4;
    protected static final int SLIP_ID_LENGTH = 8;
    protected static final int StandaloneSlipMultiplier = 100000000;
    protected static final char PADDING_CHAR = '0';

    protected static String toString(int[] input) throws Exception {
        StringBuilder result = new StringBuilder();

        for (int digit : input) {
            result.append(digit);
        }

        return result.toString();
    }

    protected static int toInt(String input) {
        return Integer.parseInt(input);
    }

    /**
     * Maps each character to its digit value; the first non-digit throws and names its position,
     * so "12a" fails at position 2.
     */
    protected static int[] toIntArray(String input) throws Exception {
        int[] output = new int[input.length()];
        int i = 0;

        for (char digit : input.toCharArray()) {
            if (Character.isDigit(digit)) {
                output[i] = Character.getNumericValue(digit);
            } else {
                throw new Exception("Not a number: Position " + i + " =>  '"
                        + digit + "'");
            }
            i++;
        }

        return output;
    }

    /**
     * Prepends the padding char until the text reaches size, so 42 with size 8 gives 00000042;
     * longer values are left unchanged.
     */
    protected static String toStringWithPadding(int value, int size, char paddingWith) {
        String result = String.valueOf(value);
        StringBuilder yResult = new StringBuilder(result);
        for (int i = 0; i < (size - result.length()); i++) {
            yResult.insert(0, paddingWith);
        }
        System.out.println(yResult.toString() + " ====");
        return yResult.toString();
    }

    protected static String substring(String input, int start, int count) {
        return input.substring(start, start + count);
    }

    /**
     * Copies source into the start of destination, which must be at least as long as source.
     */
    protected static byte[] copy(byte[] source, byte[] destination) {
        for (int byteIndex = 0; byteIndex < source.length; byteIndex++) {
            destination[byteIndex] = source[byteIndex];
        }
        return destination;
    }

    /**
     * Walks from the last digit leftwards with weights 1,2,1,2... and adds the digit sum of each
     * product. For example, digits 1,8 give 8 + (1*2) = 10, which passes because sum % 10 is 0.
     */
    protected static void validateChecksum(int[] barcodeArray) {
        int length = barcodeArray.length - 1;
        int sum = 0;
        int coeficient = 1;

        for (int i = length; i >= 0; i--) {
            int chars = barcodeArray[i];
            int multiplications = chars * coeficient;
            coeficient = 3 - coeficient; // get 1 and 2 values

            int multiplicationsSum = (multiplications / 10) + (multiplications % 10);
            sum += multiplicationsSum;
        }

        if (sum % 10 != 0) {
            throw new RuntimeException("Checksum failed");
        }
    }


}
