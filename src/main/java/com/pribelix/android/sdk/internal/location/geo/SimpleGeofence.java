/*
 * Holds one circular region as sent by the server and turns it into the two forms the location
 * code uses: a Play services Geofence to register, and a Location at the region's centre. All
 * fields are final and set only by the constructor.
 */
package com.pribelix.android.sdk.internal.location.geo;

import android.location.Location;

import com.google.android.gms.location.Geofence;

/**
 * One geo region from the server: a circle with a start time and an expiration duration (in
 * milliseconds, or Geofence.NEVER_EXPIRE).
 */
public class SimpleGeofence {

    private final String id;
    private final String segworksId;
    private final String name;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final long startTime;
    /**
     * Passed as is to the Geofence; startTime is not part of the built Geofence and is only read
     * through getStartTime.
     */
    private final long expirationDuration;
    /**
     * A mask of Geofence transition flags, handed to setTransitionTypes.
     */
    private final int transitionTypes;

    public SimpleGeofence(String id, String segworksId, String name, double latitude, double longitude,
                          float radius, long startTime, long expirationDuration, int transitionTypes) {
        this.id = id;
        this.segworksId = segworksId;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.startTime = startTime;
        this.expirationDuration = expirationDuration;
        this.transitionTypes = transitionTypes;
    }

    public String getId() {
        return id;
    }

    public String getSegworksId() {
        return segworksId;
    }

    public String getName() {
        return name;
    }

    public float getRadius() {
        return radius;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpirationDuration() {
        return expirationDuration;
    }

    /** The region for the Play services geofencing API. */
    public Geofence toGeofence() {
        // The request id is id, so geofence events name this region by id, not by segworksId or
        // name.
        return new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(latitude, longitude, radius)
                .setExpirationDuration(expirationDuration)
                .setTransitionTypes(transitionTypes)
                .build();
    }

    /** The region's centre. */
    public Location toLocation() {
        // The name becomes the Location's provider string; no accuracy or time is set.
        Location location = new Location(name);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
