package com.pribelix.android.sdk.internal.location.geo;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.location.Geofence;
import com.pribelix.android.sdk.internal.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

/**
 * Geofence Transition Types : Enter: 1, Exit: 2, Dwell: 4
 */
public class GeofenceTransitionState {

	/**
	 * Both this class and GeofenceTransitionsState open this same preferences file, so their keys
	 * share one store.
	 */
	final String GEOFENCE_TRANSITION_STATE_FILE = "GEOFENCE_TRANSITION_STATE_FILE";
	//Geofence transition to be ignored for the defined period of time
	int transitionIgnorePeriod = 300; //(in sec)
	//Geofence shared preferences keys.
	final String TransitionType = "TransitionType";
	/**
	 * Exit and entry times sit under separate keys, so the flapping window is tracked per
	 * direction.
	 */
	final String TransitionTimeExit = "TransitionTimeExit";
	final String TransitionTimeEntry = "TransitionTimeEntry";

	//Activity context (App)
	Context mContext;
	
	//Preferences
	SharedPreferences mPrefs;
	
	//Constructor
	public GeofenceTransitionState(Context context){
		mContext = context;
		// Every key in this file is a geofence id plus one of the suffixes above;
		// clearTransitionsNotPresentForMonitoring relies on that shape.
		mPrefs = mContext.getSharedPreferences(GEOFENCE_TRANSITION_STATE_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * Validates geofence transitions:
	 * - current transition state is different than the last one
	 * - geofence is started
	 * - geofence is not expired
	 * - previous transition state did not occur 5 minutes before current transition
	 * @param transitionType Geofence transition ENTER or EXIT
	 * @param geoFences Map of currently monitored geo fences
	 * @return true if poll is needed
	 */
	boolean isPollWithTransition(String geofenceId, int transitionType, Map<String, SimpleGeofence> geoFences){
		boolean poll = false;

		// With nothing stored this reads EXIT, so an EXIT for an unseen geofence never polls and
		// the first ENTER always passes this check.
		int lastTransitionType = getLastTransitionForGeofence(geofenceId);
		// Is current transition different than last one
		if (transitionType != lastTransitionType) {
			// There is the transition configured
			boolean outsideIgnorePeriod = isTransitionOutsideOfTimeThreshold(geofenceId, transitionType);
			// The time check runs before the map lookup, so a throttled transition never touches
			// geoFences.
			if(outsideIgnorePeriod){
				// geofenceId must be a key of geoFences; a missing id gives null and the next line
				// throws.
				SimpleGeofence geofence = geoFences.get(geofenceId);
				long geofenceStartTime = geofence.getStartTime();
				if(isGeofenceStarted(geofenceStartTime)){
					if(isGeofenceStillActive(geofenceStartTime, geofence.getExpirationDuration())){
						poll = true;
					}
				}
			} else {
				//There is no valid geofence transition time, but we need to put the latest transition state.
				Logger.v("Updating transition state without polling:"+transitionAsString(lastTransitionType));
				// The new type is stored even though no poll follows, so the next repeat of the
				// same type is filtered out here; this also restarts the ignore window.
				setTransition(geofenceId, transitionType);
			}
		} 
		// A changed transition that passed the time check but failed the start or expiry check
		// stores nothing, so it is checked again on the next location.
		if(!poll) {
			Logger.v("Not polling for geofence with id:"+geofenceId);
			Logger.v("Last transition was :" + transitionAsString(lastTransitionType));
			Logger.v("New transition is:" + transitionAsString(transitionType));
		}
		
		return poll;
	}

	public static String transitionAsString(int transitionType) {
		String debugTransition;
		switch (transitionType){
		case Geofence.GEOFENCE_TRANSITION_ENTER:
			debugTransition = "ENTER";
			break;
		case Geofence.GEOFENCE_TRANSITION_EXIT:
			debugTransition = "EXIT";
			break;
		case Geofence.GEOFENCE_TRANSITION_DWELL:
			debugTransition = "DWELL";
			break;
		default:
			debugTransition = "UNKNOWN";
			break;
		}		
		return debugTransition;
	}

	/**
	 * Verifies if the geofence is still valid. It checks the startTime and duration 
	 * against system current time. If the geofence is supposed to be valid forever
	 * duration is -1
	 * @param geofenceStartTime In long format (milliseconds)
	 * @param geofenceDuration Geofence valid duration in milliseconds
	 * @return true if active
	 */
	boolean isGeofenceStillActive(long geofenceStartTime, long geofenceDuration){
		boolean isActive = false;

		// Geofence.NEVER_EXPIRE is -1, which would otherwise count back one second from the start.
		if( Geofence.NEVER_EXPIRE == geofenceDuration){
			isActive = true;
		} else {
			Calendar calendar = java.util.Calendar.getInstance();
			// For example, a start of 1,000,000 ms and a duration of 60,000 give an end of 1,060,000
			// ms; the geofence is active only while now is strictly earlier.
			calendar.setTimeInMillis(geofenceStartTime + geofenceDuration);
			//check time against time now:
			if(System.currentTimeMillis() < calendar.getTimeInMillis()){			
				isActive = true;
			} else {
				Logger.v("Geofence has expired, start time: "+geofenceStartTime+", duration: "+geofenceDuration);
			}
		}

		return isActive;
	}

	/**
	 * Verifies that geofence is already started. It checks the start time against system current time.
	 * @param geofenceStartTime Geofence start time in long (milliseconds).
	 * @return true if started
	 */
	boolean isGeofenceStarted(long geofenceStartTime){
		boolean isStarted = false;
		//check if the geofence is started
		if( 0 < geofenceStartTime){
			if(geofenceStartTime < System.currentTimeMillis()){
				isStarted = true;
			} else {
				Logger.v("Geofence is not yet active :"+geofenceStartTime);
			}
		} else {
			isStarted = true;
		}
		return isStarted;
	}

	/**
	 * Verifies that there was more than transitionIgnorePeriod time between
	 * triggered geofence transitions. If not, that means that the current transition 
	 * needs to be ignored
	 * @return true if the last transition is older than transitionIgnorePeriod or none was recorded
	 */
	boolean isTransitionOutsideOfTimeThreshold(String geofenceId, int transitionType) {
		boolean isOutsideOfTransitionIgnoreTime = false;
		
		Calendar transitionTimeThreshold = java.util.Calendar.getInstance();
		Logger.v("Time zone:"+transitionTimeThreshold.getTimeZone());
		Logger.v("Current time:"+transitionTimeThreshold);
		Logger.v("Current ignore period:"+transitionIgnorePeriod);
		//adjust with this transitionIgnorePeriod
		transitionTimeThreshold.add(Calendar.SECOND, -transitionIgnorePeriod);
		Logger.v("Time after offset:"+transitionTimeThreshold);

		long lastTransitionTime = getLastTransitionTimeForGeofence(geofenceId, transitionType);
		// Long.MAX_VALUE is the stored-nothing default from getLastTransitionTimeForGeofence, not
		// a real time.
		if(Long.MAX_VALUE != lastTransitionTime){
			// time of the previous transition was further than transitionIgnorePeriod ago:
			if(lastTransitionTime < transitionTimeThreshold.getTimeInMillis()){
				isOutsideOfTransitionIgnoreTime = true;
			} else {
				Logger.d("Geofence: "+geofenceId+" transition state flapping, so ignored ("+ lastTransitionTime+" > "+ transitionTimeThreshold+")");
			}
		} else {
			//No recorded transition, so valid
			isOutsideOfTransitionIgnoreTime = true;
		}
		return isOutsideOfTransitionIgnoreTime;
	}

	private String transitionTimeKey(int transitionType) {
		String timeKey;
		// DWELL and ENTER share the entry time key, so one throttles the other.
		if(transitionType==Geofence.GEOFENCE_TRANSITION_EXIT) {
			timeKey = TransitionTimeExit;
		} else {
			// can be either enter, or dwell, both transitions have the same key: ENTER
			timeKey = TransitionTimeEntry;
		}
		return timeKey;
	}

	/**
	 * Store geofences transition in SharedPreferences.
	 * Each geofence has it's own transition id: geofenceId+TransitionType and geoFenceId+TransitionTimeEntry/TransitionTimeExit
	 * @param geofenceId String that identifies geofence
	 * @param transitionType Type of the transition: either ENTER (1) or EXIT (2)
	 */
	void setTransition(String geofenceId, int transitionType){

		SharedPreferences.Editor editor = mPrefs.edit();

		editor.putInt(geofenceId+TransitionType, transitionType);
		// Only this direction's time is written; the other direction keeps its older time.
		editor.putLong(geofenceId+transitionTimeKey(transitionType), System.currentTimeMillis());
		editor.apply();
	}

	/**
	 * Gets last geofence transition from SharedPreferences.
	 * @param geofenceId String that identifies geofence
	 * @return Default is Geofence.GEOFENCE_TRANSITION_EXIT
	 */
	int getLastTransitionForGeofence(String geofenceId){
		// The default makes a geofence with no history look as if it was last exited.
		return mPrefs.getInt(geofenceId+TransitionType, Geofence.GEOFENCE_TRANSITION_EXIT);
	}

	/**
	 * Gets last geofence transition time from SharedPreferences.
	 * @param geofenceId String that identifies geofence
	 * @return Default is MAX_VALUE
	 */
	long getLastTransitionTimeForGeofence(String geofenceId, int transitionType){
		return mPrefs.getLong(geofenceId+transitionTimeKey(transitionType), Long.MAX_VALUE);
	}

	/**
	 * Cleans older transition data that is no longer needed.
	 * @param newGeofences Latest geofences on surveying
	 */
	void clearTransitionsNotPresentForMonitoring(Map<String, SimpleGeofence> newGeofences) {

		ArrayList<String> geofenceTransitionsToRemove = new ArrayList<>();
		// getAll holds both the type and time keys, so each geofence id is checked once per stored
		// key.
		Map<String, ?> all = mPrefs.getAll();
		Iterator iterator = all.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry<String, ?> next = (Map.Entry<String, ?>) iterator.next();
			String existingGeofenceId = getGeofenceId(next.getKey());
			// Check if the key has new geofence in map
			if (!newGeofences.containsKey(existingGeofenceId)) {
				Logger.v("removing: " + next.getKey());
				// Keys are gathered first and removed in one edit after the loop.
				geofenceTransitionsToRemove.add(next.getKey());
			}
		}
		if (geofenceTransitionsToRemove.size() > 0) {
			SharedPreferences.Editor editor = mPrefs.edit();
			iterator = geofenceTransitionsToRemove.iterator();
			while (iterator.hasNext()) {
				String next = (String) iterator.next();
				editor.remove(next);
			}
			editor.apply();
		}
	}

	/**
	 * Returns geofence id from the shared preferences key
	 * @param sharedPrefKey Shared preferences geofence key
	 * @return String with geofence id
	 */
	String getGeofenceId(String sharedPrefKey) {
		String regEx = TransitionTimeEntry +"|"+ TransitionTimeExit +"|"+TransitionType;
		// The suffixes are joined as a regex; an id that itself contains one of them is cut short,
		// and its keys are dropped as unmonitored.
		return sharedPrefKey.split(regEx)[0];
	}

        /**
         * True means the last transition of this direction is older than the ignore period or was
         * never recorded, not that it fell inside the window.
         */
        public boolean isOutsideIgnorePeriod(String geofenceId, int transitionType) {
			// The result is unused; only the time threshold decides the return value.
			getLastTransitionForGeofence(geofenceId);

			boolean outsideIgnorePeriod = isTransitionOutsideOfTimeThreshold(geofenceId, transitionType);

            return outsideIgnorePeriod;
        }

        public void updateTransactionStateForRegion(String regionId, int transitionType) {
            setTransition(regionId, transitionType);
         }
}
