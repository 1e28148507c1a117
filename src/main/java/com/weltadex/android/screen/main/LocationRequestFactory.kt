/*
 * Each invoke builds a new high-accuracy location request.
 */
package com.weltadex.android.screen.main

import com.google.android.gms.location.LocationRequest

internal object LocationRequestFactory : () -> LocationRequest {
    /**
     * Asks for updates every 100 ms and accepts them as often as every 50 ms.
     */
    override fun invoke() = LocationRequest()
            .setInterval(100L)
            .setFastestInterval(100L / 2)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
}
