/*
 * Turns a scrambled barcode string into a shop id and a slip id. The constructor descrambles and
 * checksum-checks the digits. It then reads the four digits after the first as the shop id, and
 * everything after those up to, but not including, the last digit as the slip id.
 */
package com.jalrarex.thegrid.retail.jalvedor;

public class RetailBarcode extends Retail {

    int shopId;
    int slipId;

    public RetailBarcode(String barcodeNumber) throws Exception {
        String barcode = decodeBarcode(barcodeNumber);
        shopId = toInt(barcode.substring(1, 1 + SHOP_ID_LENGTH));
        slipId = toInt(barcode.substring(1 + SHOP_ID_LENGTH, barcode.length() - 1));
    }

    private String decodeBarcode(String barcodeNumber) throws Exception {
        int length = barcodeNumber.length() - 1;
        if (length < 1) {
            throw new Exception("Not enough digits");
        }
        int[] in = toIntArray(barcodeNumber);
        int[] input = in.clone();
        int y = in[0];
        int xjj = 0;

        // Digit j is shifted down by key y and stored at xjj, which steps by y around positions
        // 1..length; digit 0 is left as the key.
        for (int j = 1; j <= length; j++) {
            xjj = ((xjj + y - 1) % length) + 1;
            if (xjj < 0 || xjj > length) {
                throw new Exception("Invalid barcode");
            }
            int tmp = input[j];
            tmp = (tmp + (10 - y)) % 10;
            in[xjj] = tmp;
        }
        validateChecksum(in);
        return toString(in);
    }

    public int getShopId() {
        return shopId;
    }

    public int getSlipId() {
        return slipId;
    }

}
