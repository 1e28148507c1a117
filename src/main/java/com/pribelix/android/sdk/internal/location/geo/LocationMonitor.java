/*
 * Keeps one shared monitor that ties together location settings, the geofence transition state
 * held by those settings, a SignificantLocation client and a GeofenceRequester. start and stop set
 * the registered-updates flag in LocationSettings and then make sure the significant-location
 * client is connected. updateGeofencesStateWithLocation sorts every stored geofence into inside or
 * outside by its distance from a location. updateTransitionStates then asks
 * GeofenceTransitionState.isPollWithTransition about each one and records the accepted
 * transitions. The remaining methods hand their work straight to the transition state or the
 * requester.
 */
package com.pribelix.android.sdk.internal.location.geo;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.settings.Settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class LocationMonitor {

    private static LocationMonitor instance;

    private LocationSettings locationSettings;
    private GeofenceTransitionState geofenceTransitionsState;
    private SignificantLocation sigLocation;
    private GeofenceRequester geofenceRequester;

    /**
     * Creates the instance on the first call only; later calls ignore their arguments and return
     * that first instance, and synchronization keeps concurrent first calls from building two.
     */
    public synchronized static LocationMonitor getInstance(final Settings settings, final LocationSettings locationSettings) {
        if (instance == null) {
            instance = new LocationMonitor(settings, locationSettings);
        }
        return instance;
    }

    public LocationMonitor(final Settings settings, final LocationSettings locationSettings) {
        Context context = settings.getContext();
        this.locationSettings = locationSettings;
        // The transition state is taken from locationSettings rather than built here, so this
        // monitor reads and writes the same GeofenceTransitionState object that locationSettings
        // holds.
        this.geofenceTransitionsState = locationSettings.getGeofenceTransitionState();
        this.sigLocation = new SignificantLocation(context, locationSettings);
        this.geofenceRequester = new GeofenceRequester(context);
    }
    
    public void start() {
        // Clear all the previous geofence data location and time to make a new geofence data request.
        Logger.v("Clearing previous geofence data location and time to make a new geofence data request.");
        locationSettings.removeGeofenceRequestLocationIfExists();
        locationSettings.clearGeofenceRequestAttemptTime();
        
        // start differs from stop in clearing the stored request data and in setting this flag to
        // true; both then call connectIfNotConnected.
        locationSettings.setIsLocationUpdatesRegistered(true);
        sigLocation.connectIfNotConnected();
    }
    
    public void stop() {
        locationSettings.setIsLocationUpdatesRegistered(false);
        sigLocation.connectIfNotConnected();
    }

    public void startSignificantLocationMonitoring() {
        sigLocation.connectIfNotConnected();
    }

    public void clearTransitionsNotPresentForMonitoring(Map<String, SimpleGeofence> newGeofences) {
        geofenceTransitionsState.clearTransitionsNotPresentForMonitoring(newGeofences);
    }

    public void refreshGeofenceMonitoring(List<String> geofencesToRemove, List<Geofence> geofences) {
        geofenceRequester.refreshGeofenceMonitoring(geofencesToRemove, geofences);
    }

    /**
     * Compares the location with the stored geofences and updates their transition states.
     * @param location Device location
     * @return true if there is a valid transition state that will cause triggering of the update poll
     */
    public boolean updateGeofencesStateWithLocation(final Location location) {
        boolean result = true;

        Map<String, SimpleGeofence> geoFences = locationSettings.restoreGeofences();

        List<String> withinGeoFences = new ArrayList<>();
        List<String> outsideGeoFences = new ArrayList<>();
        for (SimpleGeofence geofence: geoFences.values()){

            //compare with geofence location
            float distance = location.distanceTo(geofence.toLocation());
            // The comparison is strict, so a location exactly on the edge counts as outside: with
            // a radius of 100 m, a distance of 100.0 m lands in the EXIT list.
            if (distance < geofence.getRadius()) {
                Logger.v("Manually calculated location within geofence id: " + geofence.getId()
                        + " with accuracy: " + location.getAccuracy());
                withinGeoFences.add(geofence.getId());
            } else {
                Logger.v("Manually calculated location outside of geofence id: " + geofence.getId()
                        + " with accuracy: " + location.getAccuracy());
                outsideGeoFences.add(geofence.getId());
            }
        }
        // The || short-circuits. If any ENTER transition is accepted, the EXIT list is not
        // processed on this call, and those EXIT states are not recorded until a later location
        // arrives.
        boolean validGeoFenceStateChange = updateTransitionStates(withinGeoFences, Geofence.GEOFENCE_TRANSITION_ENTER, geoFences)
                || updateTransitionStates(outsideGeoFences, Geofence.GEOFENCE_TRANSITION_EXIT, geoFences);
        // The result equals validGeoFenceStateChange. An empty geofence map leaves both lists
        // empty and gives false.
        if(!validGeoFenceStateChange){
            result = false;
        }

        return result;
    }

    /**
     * Validate the transition state for the list of geo fences
     * Set new transition state if valid
     * @param transitionedGeofenceIds List of geofences IDs that should trigger the poll
     * @param transitionType Transition type ENTER or EXIT
     * @return true if there is a valid transition state that will cause triggering of the update poll
     */
    public boolean updateTransitionStates(List<String> transitionedGeofenceIds, int transitionType, Map<String, SimpleGeofence> geofences) {
        boolean isValidTransition = false;

        // The loop does not stop at the first accepted id, so every accepted transition in the
        // list is recorded. Each id must be a key in geofences, because isPollWithTransition reads
        // the start time from that lookup.
        for (int i = 0; i < transitionedGeofenceIds.size(); i++) {
            String geofenceId = transitionedGeofenceIds.get(i);

            boolean pollWithTransition = geofenceTransitionsState.isPollWithTransition(geofenceId, transitionType, geofences);

            if (pollWithTransition) {
                String transitionTypeString = GeofenceTransitionState.transitionAsString(transitionType);
                Logger.d("Set New transition :" + transitionTypeString + " for geofence: " + geofenceId);
                // The state is recorded here only when a poll is accepted. isPollWithTransition
                // may itself store the new type when the change falls inside the ignore period.
                geofenceTransitionsState.setTransition(geofenceId, transitionType);
                isValidTransition = true;
            }
        }

        return isValidTransition;
    }

    /**
     * Finds the greatest distance from the location to any geofence centre and only logs it. For
     * centres at 40 m and 250 m it logs 250.0; an empty collection logs 0.0.
     */
    public void updateLocationUpdatedBasedByGeoFenceData(final Collection<SimpleGeofence> geofences, final Location location) {
        float furthestFence = 0.0f;
        for (SimpleGeofence simpleGeofence : geofences) {
            float distanceTo = location.distanceTo(simpleGeofence.toLocation());
            if (distanceTo > furthestFence) {
                furthestFence = distanceTo;
            }
        }
        Logger.v("Geo region size " + furthestFence + "m");
    }

}
