/*
 * Encodes a slip id into a scrambled digit string and decodes it back. encode pads the id to eight
 * digits, prefixes a random key digit and appends a check digit. It then reorders and shifts the
 * digits by the key, and offsets two positions through Modulus10. decodeSlipNo undoes these steps
 * in the opposite order, checks the checksum and, for keys 5 and 8, adds back the part split off
 * large ids.
 */
package com.jalrarex.thegrid.retail.jalvedor;

import java.util.Random;

public class RetailJalvedor extends Retail {

    public static String encode(int jalveDorId) throws Exception {
        final int YSHOPNO = 0;
        String YResult = toStringWithPadding(jalveDorId, SLIP_ID_LENGTH, PADDING_CHAR);
        StringBuilder yNumberList = new StringBuilder();
        int yKey = 0;
        int checksum = 0;

        int nine = 90000000;

        Random random = new Random(System.currentTimeMillis());
        int y = 0;
        if (jalveDorId > StandaloneSlipMultiplier) {
            int temp = jalveDorId - (int) Math.floor(jalveDorId / StandaloneSlipMultiplier) * nine;

            y = temp;
            int f2 = (int) Math.floor((y * 10) / StandaloneSlipMultiplier)
                    * nine;

            // Only ids that this split rebuilds exactly are encoded. For example, 100000001 gives
            // temp 10000001 and f2 90000000, which sum back to the id, so it is encoded with key 5
            // or 8; decodeSlipNo later adds 1 * 90000000 to 10000001.
            if (jalveDorId == temp + f2) {
                YResult = toStringWithPadding(temp, SLIP_ID_LENGTH, PADDING_CHAR);
                int mNext = random.nextInt(2);

                int[] move = new int[2];
                move[0] = 5;
                move[1] = 8;
                yKey = move[mNext];

            } else {
                return YResult;

            }

        } else {

            int i = random.nextInt(3);

            int[] move = new int[3];
            move[0] = 3;
            move[1] = 6;
            move[2] = 9;
            yKey = move[i];
        }

        yNumberList.append(yKey).append(YResult);

        byte[] YCode = yNumberList.toString().getBytes();

        int coefficient = 2;
        int product = 0;
        // Weights run 2,1,2... from the right, so once the check digit is appended at weight 1,
        // validateChecksum's 1,2,1... pattern sees a total divisible by 10.
        for (int i = YCode.length - 1; i >= 0; i--) {
            int temp = YCode[i] - 48; // ASCII code

            product = temp * coefficient;
            coefficient = 3 - coefficient; // get 1 and 2 values

            checksum += (product / 10) + (product % 10);
        }

        byte[] YCodeEx = new byte[YCode.length + 1];
        copy(YCode, YCodeEx);

        YCodeEx[YCodeEx.length - 1] = (byte) (((10 - (checksum % 10)) % 10) + 48); // ASCII

        byte[] Y = new byte[YCodeEx.length];
        Y = copy(YCodeEx, Y);
        int xjj = YSHOPNO;

        // xjj steps by yKey modulo 9 over 1..9, and output digit j takes the unscrambled digit at
        // xjj plus the key; decodeSlipNo follows the same sequence and subtracts the key.
        for (int j = 1; j < YCodeEx.length; j++) {
            xjj = ((xjj + yKey - 1) % 9);
            if (xjj == 0)
                xjj = 9;

            YCodeEx[j] = (byte) ((((Y[xjj] - 48 /* ASCII */) + yKey) % 10) + 48); // ASCII

        }

        String YEncodedNumber = new String(YCodeEx);
        yNumberList = new StringBuilder();

        YResult = Modulus10(YEncodedNumber, 6);

        return YResult;
    }

    public static int decodeSlipNo(String jalvedor) throws Exception {

        int slipid = -1;
        if (jalvedor == null || jalvedor.trim().length() == 0) {
            return slipid;
        }
        // Strings that start with a digit above 2 and are longer than nine characters are treated
        // as encoded, since every key is 3 or more; anything else is parsed as a plain number.
        if (Integer.parseInt(jalvedor.substring(0, 1)) > 2
                && jalvedor.length() > 9) {

            String mNumber = Modulus10(jalvedor, 4);
            String m = mNumber;
            int[] input = toIntArray(mNumber);
            int[] in = toIntArray(m);
            int mykey = input[0];
            int xjj = 0;
            for (int j = 1; j <= in.length - 1; j++) {
                xjj = (xjj + mykey - 1) % 9;
                if (xjj == 0)
                    xjj = 9;
                int tmp = in[j];
                tmp = (tmp + (10 - mykey)) % 10;

                input[xjj] = tmp;

            }

            validateChecksum(input);

            mNumber = toString(input).substring(1, 9);

            slipid = toInt(mNumber);

            if (mykey == 5 || mykey == 8) {
                slipid = slipid + (input[1] * 90000000);
            }

        } else {
            slipid = toInt(jalvedor);

        }
        return slipid;

    }

    /**
     * Adds offset mod 10 to the digits at positions 2 and 6. Offset 6 in encode and 4 in decode
     * cancel out, so 7 becomes 3 and then 7 again.
     */
    private static String Modulus10(String numberString, int offset)
            throws Exception {
        int[] input = toIntArray(numberString);
        input[2] = (input[2] + offset) % 10;
        input[6] = (input[6] + offset) % 10;
        return toString(input);
    }

}
