/*
 * Requests single high-accuracy location fixes through the Play services LocationClient and
 * schedules the next poll with an alarm aimed at PollAlarmReceiver. Each poll takes its delay from
 * the back-off index stored in LocationSettings, advances that index and the daily poll count, and
 * asks for a fix only while the count stays below maxGpsRequestsPerDay. When the client is not yet
 * connected, the listener is kept and onConnected issues the request once the connection
 * completes.
 */
package com.pribelix.android.sdk.internal.location.geo;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationRequest;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.location.geo.PollAlarmReceiver;

public class PollLocation implements
        GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener {

    final String TAG = getClass().getName();

    private Context mContext;
    private LocationClient mLocationClient;
    private LocationListener mLocListener;
    private LocationSettings mLocSettings;

    public PollLocation(Context context, LocationSettings locSettings) {
        mContext = context;
        mLocSettings = locSettings;
        mLocationClient = new LocationClient(context, this, this);
    }

    /**
     * The delay is chosen from the index before doPoll advances it. With pollingBackoff [60, 300,
     * 900] and index 0, this poll schedules 60 s and the next one 300 s.
     */
    void poll(LocationListener locListener) {
        int pollbackoffIndex = mLocSettings.getPollBackOffIndex();
        assignCurrentPollbackoff(pollbackoffIndex);
        Logger.d(TAG, "Current poll back off index:" + pollbackoffIndex + " with value:" + mLocSettings.currentPollBackOffSeconds);

        doPoll(locListener, false);
    }

    /**
     * Counts toward the daily limit and advances the back-off index like a normal poll, but
     * schedules no follow-up alarm.
     */
    void startupPoll(LocationListener locListener) {
        doPoll(locListener, true);
    }

    private void doPoll(LocationListener locListener, boolean isStartupPoll) {
        int pollsToday = mLocSettings.getPollsToday();
        // The count is incremented before the limit check, so a poll skipped by the limit still
        // counts. With the default 2000, the call that brings the count to 2000 requests no fix.
        pollsToday = incrementPolls(pollsToday);

        //Okay to poll
        if (pollsToday < mLocSettings.maxGpsRequestsPerDay) {
            mLocListener = locListener;

            if (mLocationClient.isConnected()) {
                requestLocationUpdates();
            } else if (!mLocationClient.isConnecting()) {
                mLocationClient.connect();
            }
        }

        //schedule next poll  if not a startup poll
        if (!isStartupPoll) {
            schedulePoll();
        }

    }

    /**
     * Returns false for an empty list (size minus 1 is -1) and for the unset Integer.MAX_VALUE
     * index, so the index then stops advancing.
     */
    boolean isLessThanLastPollingIndex(int pollBackoffIndex) {
        return pollBackoffIndex < (mLocSettings.pollingBackoff.size() - 1);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Logger.v(TAG, ": onConnected (Google GMS Location)");

        requestLocationUpdates();
    }

    @Override
    public void onDisconnected() {
        Logger.d(TAG, ": onDisconnected (Google GMS Location)");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        Logger.d(TAG, ": onConnectionFailed (Google GMS Location)");
    }

    /**
     * An index past the end is clamped to the last entry and written back. With an empty list,
     * currentPollBackOffSeconds keeps its previous value, which is 60 by default.
     */
    void assignCurrentPollbackoff(int pollbackoffIndex) {

        if (pollbackoffIndex < mLocSettings.pollingBackoff.size()) {
            mLocSettings.currentPollBackOffSeconds = mLocSettings.pollingBackoff.get(pollbackoffIndex);
        } else if (mLocSettings.pollingBackoff.size() > 0) {
            pollbackoffIndex = (mLocSettings.pollingBackoff.size() - 1);
            mLocSettings.currentPollBackOffSeconds = mLocSettings.pollingBackoff.get(pollbackoffIndex);
            mLocSettings.setPollBackOffIndex(pollbackoffIndex);
        }
    }

    int incrementPolls(int pollsToday) {

        int pollbackoffIndex = mLocSettings.getPollBackOffIndex();

        if (isLessThanLastPollingIndex(pollbackoffIndex)) {
            pollbackoffIndex++;
        }

        mLocSettings.setPollBackOffIndex(pollbackoffIndex);
        pollsToday++;
        mLocSettings.setCurrentNumberOfPolls(pollsToday);
        Logger.d(TAG, "Current number of polls for today: " + pollsToday + " / " + mLocSettings.maxGpsRequestsPerDay);

        return pollsToday;
    }

    /**
     * The delay in milliseconds is the seconds value times 1000. When updates are no longer
     * registered, the pending alarm is cancelled instead of renewed.
     */
    synchronized void schedulePoll() {

        if (mLocSettings.isLocationUpdatesRegistered()) {
            GeoLocationService.delayExecution(mContext, PollAlarmReceiver.class, mLocSettings.currentPollBackOffSeconds*1000);
        } else {
            deschedulePoll();
        }
    }

    void deschedulePoll() {

        GeoLocationService.unregisterDelayedExecution(mContext, PollAlarmReceiver.class);

    }

    /**
     * Asks for one fix only, and the request lapses after 60000 ms if none arrives. The result
     * goes to the listener stored by doPoll.
     */
    void requestLocationUpdates() {

        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setNumUpdates(1);
        mLocationRequest.setExpirationDuration(60000);

        mLocationClient.requestLocationUpdates(mLocationRequest, mLocListener);
    }
}
