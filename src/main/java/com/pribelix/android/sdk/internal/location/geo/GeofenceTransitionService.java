package com.pribelix.android.sdk.internal.location.geo;

import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.pribelix.android.sdk.internal.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Receives the events from the Geo fence library */
public class GeofenceTransitionService {
  private final GeoLocationService geoService;

  public GeofenceTransitionService(GeoLocationService geoService) {
    this.geoService = geoService;
  }

  /**
   * Process event coming from the Geofence service. Validate the event is a geo fence transition
   * one.
   *
   * @param geofencingEvent Event extracted from the intent.
   */
  public void processEvent(GeofencingEvent geofencingEvent) {
    int transition = geofencingEvent.getGeofenceTransition();
    if (transition == Geofence.GEOFENCE_TRANSITION_ENTER
        || transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
      List<Geofence> geofencesList = geofencingEvent.getTriggeringGeofences();
      // Ids are copied into a fresh mutable list, so the transition state code may change it
      // without touching the event.
      String[] geofenceIds = new String[geofencesList.size()];
      for (int i = 0; i < geofencesList.size(); i++) {
        geofenceIds[i] = geofencesList.get(i).getRequestId();
      }
      final LocationSettings locSettings = geoService.getLocationSettings();
      final String ids = TextUtils.join(",", geofenceIds);

      final String transitionType = GeofenceTransitionState.transitionAsString(transition);
      Logger.d("Geo transition: " + transitionType + ", with ids: " + ids);

      List<String> geoFenceIdList = new ArrayList<>(Arrays.asList(geofenceIds));

      // Mode 1 needs a fresh location fix before it decides on content; any other mode sends
      // messages straight from the stored fences.
      if (locSettings.geoMode == LocationSettings.GeoMode.Mode1) {
        Logger.d("Geo Mode 1 transition");

        // check for recent check ins at the transition location and trigger content for
        // the geofences corresponding to the ids returned in the trigger event if transition allowed.
        final GeoMode1Service geoMode1Service = geoService.getMode1Service();
        LocationMonitor locationMonitor = geoMode1Service.getLocationMonitor();
        // A new location is requested only when the monitor says at least one transition state
        // changed.
        if (locationMonitor.updateTransitionStates(
            geoFenceIdList, transition, locSettings.restoreGeofences())) {
          StandardLocation standardLocation = geoMode1Service.getStandardLocation();
          standardLocation.start(
              new com.google.android.gms.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                  geoMode1Service.receivedLocation(location, true);
                }
              });
        }
      } else {
        Logger.d("Geo Mode 2 transition");
        GeoMode2Service mode2Message = geoService.getMode2Service();
        mode2Message.sendMessageForTransition(transition, geoFenceIdList);
      }
    } else {
      // Log the error.
      Logger.e("An invalid transition occured:" + transition);
    }
  }
}
