/*
 * Keeps two fused-location subscriptions, each delivered to ServiceReceiver through its own
 * PendingIntent. One fires after the device moves significantDistanceMeters; the other fires on a
 * significantTimeSeconds interval. Each subscription has a separate GoogleApiClient whose
 * onConnected callback performs the configuration, so connectIfNotConnected either configures
 * right away or starts a connection that will. Every configuration first removes the earlier
 * subscription for the same intent. It re-adds it only while LocationSettings reports updates as
 * registered, so clearing that flag and then calling connectIfNotConnected removes both
 * subscriptions.
 */
package com.pribelix.android.sdk.internal.location.geo;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.pribelix.android.sdk.ServiceReceiver;
import com.pribelix.android.sdk.internal.Utils;

public class SignificantLocation {

    private static final String SIGNIFICANT_DISTANCE_TAG = "SignificantDistance";
    private static final String SIGNIFICANT_TIME_TAG = "SignificantTime";
    /**
     * Separate clients let each connection callback configure only its own subscription.
     */
    private GoogleApiClient significantDistanceClient;
    private GoogleApiClient significantTimeClient;

    LocationSettings locationSettings;
    Context context;

    public SignificantLocation(final Context context, LocationSettings locationSettings) {

        this.locationSettings = locationSettings;
        this.context = context;

        significantDistanceClient = GeoHelper.buildGoogleApiClient(context, new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                GeoHelper.logOnConnected(SIGNIFICANT_DISTANCE_TAG);
                configureSignificantDistanceUpdates();
            }

            @Override
            public void onConnectionSuspended(int cause) {
                GeoHelper.logOnConnectionSuspended(SIGNIFICANT_DISTANCE_TAG, cause);
            }
        }, new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                GeoHelper.logOnConnectionFailed(SIGNIFICANT_DISTANCE_TAG, connectionResult);
            }
        });

        significantTimeClient = GeoHelper.buildGoogleApiClient(context, new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                GeoHelper.logOnConnected(SIGNIFICANT_TIME_TAG);
                configureSignificantTimeUpdates();
            }

            @Override
            public void onConnectionSuspended(int cause) {
                GeoHelper.logOnConnectionSuspended(SIGNIFICANT_TIME_TAG, cause);
            }
        }, new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                GeoHelper.logOnConnectionFailed(SIGNIFICANT_TIME_TAG, connectionResult);
            }
        });

    }

    /**
     * While a client is still connecting nothing is done here, because its onConnected callback
     * will configure it.
     */
    void connectIfNotConnected() {
        if(significantDistanceClient.isConnected()) {
            configureSignificantDistanceUpdates();
        } else if(!significantDistanceClient.isConnecting()) {
            significantDistanceClient.connect();
        }

        if(significantTimeClient.isConnected()) {
            configureSignificantTimeUpdates();
        } else if(!significantTimeClient.isConnecting()) {
            significantTimeClient.connect();
        }

    }

    void configureSignificantDistanceUpdates() {

        // Without ACCESS_FINE_LOCATION granted, nothing happens and any existing subscription
        // stays as it was.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            final PendingIntent sigDistanceReceiverIntent = Utils.createPendingIntent(context,
                    "com.pribelix.android.sdk.location.geo.significantdistance",
                    ServiceReceiver.class);

            PendingResult<Status> result = LocationServices.FusedLocationApi.removeLocationUpdates(
                    significantDistanceClient, sigDistanceReceiverIntent);

            // The new request is made only in the removal's result callback, after the old
            // subscription for the same intent has been removed. The registered flag is read at
            // that moment, not when configuration began.
            result.setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {

                    if (locationSettings.isLocationUpdatesRegistered()) {

                        LocationRequest significantDistanceRequest = LocationRequest.create();

                        significantDistanceRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                        // Smallest displacement is in meters; the long is widened to float, so the
                        // default becomes 1000.0 m.
                        significantDistanceRequest.setSmallestDisplacement((locationSettings.significantDistanceMeters));

                        LocationServices.FusedLocationApi.requestLocationUpdates(
                                significantDistanceClient, significantDistanceRequest, sigDistanceReceiverIntent);
                    }
                }
            });
        }
    }

    void configureSignificantTimeUpdates() {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            final PendingIntent sigTimeReceiverIntent = Utils.createPendingIntent(context,
                    "com.pribelix.android.sdk.location.geo.significanttime",
                    ServiceReceiver.class);

            // The removal is issued here, and the new request follows in the same call without
            // waiting for the removal's result.
            LocationServices.FusedLocationApi.removeLocationUpdates(significantTimeClient, sigTimeReceiverIntent);

            if (locationSettings.isLocationUpdatesRegistered()) {
                LocationRequest significantTimeRequest = LocationRequest.create();
                significantTimeRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
                // Interval and fastest interval are both the configured seconds times 1000, so the
                // default 86400 s becomes 86,400,000 ms. Updates then arrive at most once per
                // period, at low-power priority.
                significantTimeRequest.setInterval(locationSettings.significantTimeSeconds * 1000);
                significantTimeRequest.setFastestInterval(locationSettings.significantTimeSeconds * 1000);

                LocationServices.FusedLocationApi.requestLocationUpdates(
                        significantTimeClient, significantTimeRequest, sigTimeReceiverIntent);
            }
        }

    }
}
