package com.pribelix.android.sdk.internal.location.geo;

/**
 * Defines app-wide constants and utilities
 */
public final class GeofenceUtils {

    // The delimiter used when storing multiple IDs in SharedPreferences
    public static final CharSequence GEOFENCE_ID_DELIMITER = ",";
    // Tag for logging
    public static final String APPTAG = "Geofence Detection";

    
}
