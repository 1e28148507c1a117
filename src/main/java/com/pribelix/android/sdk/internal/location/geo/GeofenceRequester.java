package com.pribelix.android.sdk.internal.location.geo;

import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.pribelix.android.sdk.ServiceReceiver;
import com.pribelix.android.sdk.internal.Utils;
import com.pribelix.android.sdk.internal.log.Logger;

import java.util.List;

/** Geo Fence requester manager */
public class GeofenceRequester {
  private final Context context;

  public GeofenceRequester(Context context) {
    this.context = context;
  }

  /**
   * Initiates a refresh of the geofence monitoring.
   *
   * @param geofencesToRemove list of id of existing geofence monitors to be removed.
   */
  public void refreshGeofenceMonitoring(
      final List<String> geofencesToRemove, final List<Geofence> geofencesToAdd) {
    GeoHelper.connectLocationServices(
        context,
        this,
        new GeoHelper.GoogleApiWrapper() {
          @Override
          public void connected(GoogleApiClient googleApiClient) {
            updateGeofences(googleApiClient, geofencesToRemove, geofencesToAdd);
          }
        });
  }

  /**
   * Updates geofence monitoring to remove specified and add others supplied.
   *
   * @param googleApiClient GoogleAPI client.
   * @param geofencesToRemove list of id of existing geofence monitors to be removed.
   * @param geofencesToAdd list of geofence monitors to be added to monitoring,
   */
  void updateGeofences(
      final GoogleApiClient googleApiClient,
      final List<String> geofencesToRemove,
      final List<Geofence> geofencesToAdd) {

    try {
      // An empty add list removes every geofence registered with this pending intent, whatever the
      // remove list holds.
      if (geofencesToAdd.size() == 0) {
        // clear geofence monitoring
        LocationServices.GeofencingApi.removeGeofences(
                googleApiClient, getTransitionPendingIntent())
            .setResultCallback(
                new ResultCallback<Status>() {
                  @Override
                  public void onResult(Status status) {
                    Logger.d(
                        status + "after clearing all geofences, since there are no geofences to add.");
                  }
                });
      } else if (geofencesToRemove.size() == 0) {
        Logger.d("Skipped removing geofences from monitoring, since there were none to remove.");
        // skip removing, straight on to adding
        addGeofences(googleApiClient, geofencesToAdd);
      } else {
        // remove geofences so we know what is going onto the monitors afterwards
        LocationServices.GeofencingApi.removeGeofences(googleApiClient, geofencesToRemove)
            .setResultCallback(
                new ResultCallback<Status>() {
                  @Override
                  public void onResult(Status status) {
                    Logger.d(
                        status + " after removing old geofences with ids:" + geofencesToRemove);
                    addGeofences(googleApiClient, geofencesToAdd);
                  }
                });
      }

    } catch (SecurityException securityException) {
      Logger.e("Exception when removing geofences:" + Log.getStackTraceString(securityException));
    }
  }

  /**
   * Set Geo Fences
   *
   * @param googleApiClient API client
   * @param geofencesToAdd list of geofence monitors to be added to monitoring.
   */
  void addGeofences(final GoogleApiClient googleApiClient, final List<Geofence> geofencesToAdd) {
    // The builder is given the list as is; the Geofencing API rejects an empty request, which is
    // why updateGeofences never calls this with none.
    final GeofencingRequest geofencingRequest =
        new GeofencingRequest.Builder().addGeofences(geofencesToAdd).build();

    LocationServices.GeofencingApi.addGeofences(
            googleApiClient, geofencingRequest, getTransitionPendingIntent())
        .setResultCallback(
            new ResultCallback<Status>() {
              @Override
              public void onResult(Status status) {
                Logger.d(
                    status
                        + " after adding "
                        + geofencingRequest.getGeofences().size()
                        + " geofences:"
                        + geofencingRequest.getGeofences());
              }
            });
  }

  /**
   * Create the PendingIntent delivered to ServiceReceiver when a geofence transition occurs.
   *
   * @return the transition PendingIntent
   */
  private PendingIntent getTransitionPendingIntent() {
    return Utils.createPendingIntent(
        context, "com.pribelix.android.sdk.location.geo.transition", ServiceReceiver.class);
  }
}
