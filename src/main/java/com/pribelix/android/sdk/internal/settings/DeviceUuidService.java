/*
 * Both public methods end in hash(), so the same device id and app key always give the same UUID
 * string.
 */
package com.pribelix.android.sdk.internal.settings;

import android.content.Context;
import android.provider.Settings.Secure;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Makes the device id the SDK sends: a name-based (MD5) UUID of the device's own id and the app
 * key, so that each app sees a different id for the same device.
 */
public class DeviceUuidService {

    public static String generateHashDeviceUUID(String appKey, Context context) {
        String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
        if (androidId == null) {
            // no platform id (emulators, some builds): a random one, which Settings then keeps
            androidId = UUID.randomUUID().toString();
        }
        return hash(androidId, appKey);
    }

    public static String convertClientsOwnDeviceUuid(String clientsOwnDeviceUuid, String appKey) {
        return hash(clientsOwnDeviceUuid, appKey);
    }

    private static String hash(String deviceId, String appKey) {
        // A null app key counts as empty; e.g. device id "abc" with key "k1" hashes the bytes of
        // "abck1".
        String source = deviceId + (appKey == null ? "" : appKey);
        // nameUUIDFromBytes builds a version 3 UUID, so equal input always gives equal output.
        return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
