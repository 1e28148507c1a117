/*
 * Handles the boot intent without reading it. It gets the context's GeoLocationService and calls
 * restoreRegistrationIfRequired, which decides whether the geo registration needs restoring.
 */
package com.pribelix.android.sdk.internal.handlers;

import android.content.Context;
import android.content.Intent;

import com.pribelix.android.sdk.internal.location.geo.GeoLocationService;

/**
 * Boot Receiver.
 */
public class BootHandler implements ServiceHandler {

    @Override
    public void handleIntent(Context context, Intent intent) {

        // Restore the geo registration if required
        GeoLocationService geoService = GeoLocationService.geoLocationService(context);
        geoService.restoreRegistrationIfRequired();
    }
}
