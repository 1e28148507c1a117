/*
 * Checks that GeofenceTransitionState.isGeofenceStillActive takes a start time and a duration,
 * both in milliseconds.
 */
package com.pribelix.android.sdk.internal.location.geo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeofenceTransitionStateTest {

    // a region's expiration comes in milliseconds (LocationSettings, Geofence.Builder)
    @Test
    public void regionExpiresAfterItsDurationInMilliseconds() {
        GeofenceTransitionState state = new GeofenceTransitionState(RuntimeEnvironment.getApplication());
        // Two hours before now in milliseconds, 7,200,000 ms back.
        long twoHoursAgo = System.currentTimeMillis() - 2 * 3_600_000L;

        // A one-hour region that started two hours ago ended an hour ago, so it is inactive.
        assertFalse(state.isGeofenceStillActive(twoHoursAgo, 3_600_000));
        // A three-hour region that started two hours ago still has about an hour left, so it is
        // active.
        assertTrue(state.isGeofenceStillActive(twoHoursAgo, 3 * 3_600_000));
    }
}
