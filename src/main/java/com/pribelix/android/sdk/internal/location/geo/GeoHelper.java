/*
 * Static helpers that wrap Play services' GoogleApiClient for location work. Each location helper
 * builds a client, registers callbacks and calls connect; results arrive asynchronously on the
 * connection and location callbacks, not as return values. getAccurateLocation keeps high-accuracy
 * updates running until a fresh, precise fix arrives, then removes updates, disconnects and
 * reports it. getLastLocation reports the cached fix once and disconnects. Either reports null
 * when the connection fails.
 */
package com.pribelix.android.sdk.internal.location.geo;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.pribelix.android.sdk.internal.log.Logger;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class GeoHelper {

    public interface GoogleApiWrapper {
        void connected(GoogleApiClient apiClient);
    }

    public interface LocationCallback {
        void onLocation(Location location);
    }

    /**
     * Only builds the client; the caller must call connect and is responsible for disconnecting
     * it.
     */
    public static GoogleApiClient buildGoogleApiClient(
            Context context,
            ConnectionCallbacks connectionCallbacks,
            OnConnectionFailedListener onConnectionFailedListener
    ) {
        GoogleApiClient client = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(onConnectionFailedListener)
                .addApi(LocationServices.API).build();

        return client;
    }

    public static void connectLocationServices(Context context, final Object callingObject, final GoogleApiWrapper locationServiceApi) {

        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addOnConnectionFailedListener(new OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        // Logs use the caller's simple class name so each user of this helper can
                        // be told apart.
                        GeoHelper.logOnConnectionFailed(callingObject.getClass().getSimpleName(), connectionResult);
                    }
                })
                .addApi(LocationServices.API)
                .build();

        // Callbacks are registered before connect below; on connection the client is handed to the
        // wrapper and is not disconnected here.
        googleApiClient.registerConnectionCallbacks(new ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                GeoHelper.logOnConnected(callingObject.getClass().getSimpleName());
                locationServiceApi.connected(googleApiClient);
            }

            @Override
            public void onConnectionSuspended(int i) {
                GeoHelper.logOnConnectionSuspended(callingObject.getClass().getSimpleName(), i);
            }
        });

        googleApiClient.connect();
    }

    public static void logOnConnected(String callingClassName) {
        Logger.v(callingClassName + " connected");
    }

    public static void logOnConnectionSuspended(String callingClassName, int i) {
        Logger.v(callingClassName + " connection suspended, error code:" + i);
    }

    public static void logOnConnectionFailed(String callingClassName, ConnectionResult connectionResult) {
        Logger.d(callingClassName + " connection failed:" + connectionResult);
    }

    /**
     * Compares against the fix's elapsed-realtime stamp on API 17 and later and against wall-clock
     * time before that. For example, a fix stamped at 100 s of uptime stays fresh until just
     * before 105 s, since the test is strict.
     */
    private static boolean isFreshLocation(Location location) {
        boolean freshLocation;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            long nanosLocationAge = location.getElapsedRealtimeNanos();
            long nanosNow = SystemClock.elapsedRealtimeNanos();

            long secondsOld = TimeUnit.NANOSECONDS.toSeconds(nanosNow - nanosLocationAge);

            Logger.v("Location age " + Long.toString(secondsOld) + " seconds old");

            // a location is fresh for five seconds
            freshLocation = nanosNow < (nanosLocationAge + 5000000000L);
        } else {
            long millisecondsLocationAge = location.getTime();
            long millisecondsNow = Calendar.getInstance().getTimeInMillis();

            freshLocation = millisecondsNow < (millisecondsLocationAge + 5000L);
        }
        return freshLocation;
    }

    public static void getAccurateLocation(Context context, final LocationCallback callback) {

        // A one-element array lets the anonymous callbacks reach the client, which is only
        // assigned after they are created.
        final GoogleApiClient[] client = new GoogleApiClient[1];
        client[0] = GeoHelper.buildGoogleApiClient(context, new ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                // High accuracy, one fix per second, and the request expires after 60 seconds.
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(1000L);
                locationRequest.setFastestInterval(1000L);
                locationRequest.setExpirationDuration(60000L);

                LocationServices.FusedLocationApi.requestLocationUpdates(client[0], locationRequest, new com.google.android.gms.location.LocationListener() {
                    @Override
                    public void onLocationChanged(final Location location) {
                        // accept only fresh locations within 66 metres accuracy
                        if (GeoHelper.isFreshLocation(location) && !(location.getAccuracy() > 66.0F)) {
                            // A fix of exactly 66 m passes, since only accuracy above 66 is
                            // rejected. Updates are removed first; the client is disconnected and
                            // the fix delivered only once the removal result arrives.
                            PendingResult<Status> result = LocationServices.FusedLocationApi.removeLocationUpdates(client[0], this);
                            result.setResultCallback(new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status status) {
                                    client[0].disconnect();
                                    callback.onLocation(location);
                                }
                            });
                        }
                    }
                });
            }

            // The callback fires only on a qualifying fix or a failed connection; a suspension
            // reports nothing.
            @Override
            public void onConnectionSuspended(int i) {

            }
        }, new OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                // Failure is reported as a null location, so callers must handle null.
                callback.onLocation(null);
            }
        });

        client[0].connect();
    }

    public static void getLastLocation(Context context, final LocationCallback callback) {
        final GoogleApiClient[] client = new GoogleApiClient[1];

        client[0] = GeoHelper.buildGoogleApiClient(context, new ConnectionCallbacks() {
            @Override
            @SuppressWarnings("MissingPermission")
            public void onConnected(Bundle bundle) {
                // getLastLocation returns null when no fix is available, and that null is passed
                // on unchanged.
                Location location = LocationServices.FusedLocationApi.getLastLocation(client[0]);
                // The callback runs before disconnect, so it executes while the client is still
                // connected.
                callback.onLocation(location);
                client[0].disconnect();
            }

            @Override
            public void onConnectionSuspended(int i) {

            }
        }, new OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                callback.onLocation(null);
            }
        });

        client[0].connect();
    }
}
