/*
 * Checks input before it is used as a device ID or app key, returning false and logging an error
 * instead of throwing.
 */
package com.pribelix.android.sdk.internal.settings;

import com.pribelix.android.sdk.internal.log.Logger;

public class Validation {
    public static boolean isValidDeviceUuid(String clientsOwnDeviceUuid) {
        boolean isValidClientId;

        // Any non-null, non-empty string passes, including one made only of spaces.
        if ( clientsOwnDeviceUuid != null && clientsOwnDeviceUuid.length() > 0 ) {
            isValidClientId = true;
        } else {
            isValidClientId = false;
            Logger.e( "OlAndroidLibrary: ###ERROR###: Device Id not passed with function call." );
        }
        return isValidClientId;
    }

    public static boolean isValidAppKey( String appKey ) {
        boolean isValid = false;
        if ( appKey != null ) {
            // Length is measured after Settings.normalizeAppKey, so spaces do not count. A
            // 32-character key with two spaces in it still has length 32 and passes.
            String s = Settings.normalizeAppKey(appKey);
            // Accepts normalized lengths from 30 to 36, inclusive at both ends.
            if ( 30 <= s.length() && s.length() <= 36 ) {
                isValid = true;
            } else {
                Logger.e( "OlAndroidLibrary: ###ERROR### - InValid Length of App Key - Discarding it - AppKey=" + s );
            }
        } else {
            Logger.e( "OlAndroidLibrary: ###ERROR### - APP KEY IS NULL" );
        }
        return isValid;
    }
}
