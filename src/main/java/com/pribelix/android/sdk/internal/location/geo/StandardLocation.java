/*
 * Runs a location poll with backoff on the Google Play services fused location API. Each poll
 * advances a backoff index and a daily poll counter kept in LocationSettings. While the count is
 * under the daily cap, it connects one GoogleApiClient, and that client's onConnected requests
 * high-accuracy updates for the stored listener. stopLocationRequest connects a second client,
 * whose onConnected removes those updates and, except after a startup poll, sets an alarm for
 * ServiceReceiver after currentPollBackOffSeconds. The callbacks share the listener, the startup
 * flag and the backoff value.
 */
package com.pribelix.android.sdk.internal.location.geo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.pribelix.android.sdk.ServiceReceiver;
import com.pribelix.android.sdk.internal.Utils;
import com.pribelix.android.sdk.internal.log.Logger;

public class StandardLocation {

    /**
     * While a poll is active, updates are asked for every 1000 ms, and the fastest allowed rate is
     * half that, 500 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Registers updates; removeUpdates also passes this client, so updates are removed from the
     * client that added them.
     */
    private GoogleApiClient startLocationUpdates;
    /**
     * Connected only so that its onConnected calls removeUpdates, which does its work through
     * startLocationUpdates.
     */
    private GoogleApiClient stopLocationUpdates;
    private LocationSettings locationSettings;
    private Context context;
    /**
     * True when the latest doPoll came from startupPoll; then neither removal nor a failed
     * connection schedules another poll.
     */
    private boolean isStartupPoll;
    /**
     * Listener from the last poll that got past the daily cap; it is used both to request and to
     * remove updates.
     */
    private LocationListener mLocListener;

    public StandardLocation(Context context, LocationSettings locationSettings) {

        this.context = context;
        this.locationSettings = locationSettings;

        startLocationUpdates = GeoHelper.buildGoogleApiClient(context, new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionHint) {
                GeoHelper.logOnConnected("startLocationUpdates");
                requestLocationUpdates();
            }

            @Override
            public void onConnectionSuspended(int cause) {
                GeoHelper.logOnConnectionSuspended("startLocationUpdates", cause);
            }
        }, new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult result) {
                GeoHelper.logOnConnectionFailed("startLocationUpdates", result);
                // A failed connect still schedules the next poll, so a non-startup cycle keeps
                // going after a connection error.
                if (!isStartupPoll) {
                    schedulePoll();
                }
            }
        });

        stopLocationUpdates = GeoHelper.buildGoogleApiClient(context, new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionHint) {
                GeoHelper.logOnConnected("stopLocationUpdates");
                removeUpdates();
            }

            @Override
            public void onConnectionSuspended(int cause) {
                GeoHelper.logOnConnectionSuspended("stopLocationUpdates", cause);
            }
        }, new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult result) {
                GeoHelper.logOnConnectionFailed("stopLocationUpdates", result);
            }
        });
    }

    public void start(LocationListener listener) {
        // Resetting to 0 makes the first poll of a new cycle use the first backoff entry.
        locationSettings.setPollBackOffIndex(0);
        poll(listener);
    }

    public void continuePolling(LocationListener listener) {
        poll(listener);
    }

    private void poll(LocationListener listener) {
        int pollbackoffIndex = locationSettings.getPollBackOffIndex();
        // The backoff is read for the index before incrementPolls advances it. Example with
        // backoff [30, 60, 120]: start uses 30 s and leaves index 1, later polls use 60 s and then
        // 120 s, and after that the index stays at 2.
        assignCurrentPollbackoff(pollbackoffIndex);

        Logger.d("Current poll back off index:" + pollbackoffIndex + " with value:" + locationSettings.currentPollBackOffSeconds);

        doPoll(listener, false);
    }

    void startupPoll(LocationListener listener) {
        doPoll(listener, true);
    }

    private void doPoll(LocationListener listener, boolean onAppStart) {

        // Set before connecting so that the later connection callbacks see which kind of poll
        // started them.
        isStartupPoll = onAppStart;

        int pollsToday = locationSettings.getPollsToday();
        // Counting happens before the cap check, so a poll over the cap is still recorded and
        // still advances the backoff. Example: with a cap of 5 and 4 polls so far, the count
        // becomes 5, 5 < 5 fails, and nothing is requested.
        pollsToday = incrementPolls(pollsToday);

        if (pollsToday < locationSettings.maxGpsRequestsPerDay) {

            mLocListener = listener;

            // Check if client is already connected or connecting
            if (startLocationUpdates.isConnected()) {
                requestLocationUpdates();
            } else if (!startLocationUpdates.isConnecting()) {
                startLocationUpdates.connect();
            }
        }
    }

    private void removeUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(startLocationUpdates, mLocListener);
        if (!isStartupPoll) {
            schedulePoll();
        }
    }

    public void stopLocationRequest() {
        // Received a location, so do not continue
        // polling and stop updates

        // Check if client is already connected
        if (stopLocationUpdates.isConnected()) {
            removeUpdates();
        } else if (!stopLocationUpdates.isConnecting()) {
            stopLocationUpdates.connect();
        }
    }

    boolean isLessThanLastPollingIndex(int pollBackoffIndex) {
        // With an empty list this tests 0 < -1, which is false, so the index never moves.
        return pollBackoffIndex < locationSettings.pollingBackoff.size() - 1;
    }

    /*
     * Assign the current poll back off value based on the index of the array
     * or use the last value
     */
    void assignCurrentPollbackoff(int pollbackoffIndex) {
        if (pollbackoffIndex < locationSettings.pollingBackoff.size()) {
            locationSettings.currentPollBackOffSeconds = locationSettings.pollingBackoff.get(pollbackoffIndex);
        } else {
            // Use the last element of the polling array
            if (locationSettings.pollingBackoff.size() > 0) {
                int lastPollingbackoffIndex = locationSettings.pollingBackoff.size() - 1;
                locationSettings.currentPollBackOffSeconds = locationSettings.pollingBackoff.get(lastPollingbackoffIndex);

                // Override the value to the last index
                locationSettings.setPollBackOffIndex(lastPollingbackoffIndex);
            }
        }
    }

    int incrementPolls(int pollsToday) {
        // Advance the back off index unless it is
        // already at the last entry of the back off list

        int pollBackoffIndex = locationSettings.getPollBackOffIndex();
        if (isLessThanLastPollingIndex(pollBackoffIndex)) {
            pollBackoffIndex++;
        }

        // Set the poll back off index
        locationSettings.setPollBackOffIndex(pollBackoffIndex);

        pollsToday = pollsToday + 1;
        // Set total number of request per today
        locationSettings.setCurrentNumberOfPolls(pollsToday);

        Logger.d("Current number of polls for today: " + pollsToday + " / " + locationSettings.maxGpsRequestsPerDay);
        return pollsToday;
    }

    synchronized void schedulePoll() {
        // Request for receiving more location updates
        // with exponential backoff
        // Create a delayed intent...

        // If updates are cleared, don't schedule a poll
        if (locationSettings.isLocationUpdatesRegistered()) {
            // The delay is the seconds value times 1000L in long arithmetic; for example, 60 s
            // gives 60000 ms.
            Utils.delayRepeatingExecution(context, "com.pribelix.android.sdk.location.geo.alarm", ServiceReceiver.class, locationSettings.currentPollBackOffSeconds * 1000L, new Bundle());
        } else {
            deschedulePoll();
        }
    }

    void deschedulePoll() {
        // The action string and receiver must match the ones schedulePoll uses, or this would not
        // cancel that alarm.
        Utils.unregisterDelayedExecution(context, "com.pribelix.android.sdk.location.geo.alarm", ServiceReceiver.class);
    }

    void requestLocationUpdates() {

        // Without fine location permission nothing is requested, and nothing here schedules
        // another poll.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationRequest locationRequest = LocationRequest.create();

            // Create the location request to start receiving updates
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
            locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
            // Uses startLocationUpdates, which callers reach only from its onConnected or after an
            // isConnected check.
            LocationServices.FusedLocationApi.requestLocationUpdates(startLocationUpdates, locationRequest, mLocListener);
        }
    }
}
