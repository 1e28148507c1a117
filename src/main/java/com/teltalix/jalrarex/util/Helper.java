/*
 * Reports whether the device's API level is KitKat (19) or newer.
 */
package com.teltalix.jalrarex.util;

import android.os.Build;

public class Helper {
    public static boolean isKitKatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
