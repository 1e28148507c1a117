package com.pribelix.android.sdk.internal.tracking.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pribelix.android.sdk.OlAndroidLibrary;
import com.pribelix.android.sdk.ServiceReceiver;
import com.pribelix.android.sdk.internal.Utils;
import com.pribelix.android.sdk.internal.content.interstitial.InterstitialService;
import com.pribelix.android.sdk.internal.handlers.SessionServiceHandler;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.network.PribelixEndpoints;
import com.pribelix.android.sdk.internal.network.PayloadBuilder;
import com.pribelix.android.sdk.internal.settings.Settings;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Tracks app sessions from activity resume and pause calls. A counter of resumed minus paused
 * activities decides when the app has gone to the background. A 10 second delayed broadcast ends
 * the session. A resume within that window cancels the timer instead of opening a new session.
 */
public class SessionService {

	private Context context;
	private Settings settings;
	private HttpClient httpClient;
	private InterstitialService interstitialService;
	private PayloadBuilder payloadBuilder;

	/** 
	 * Dynamic broadcast that alerts every time a new session was started. Use this to trigger the initialization of the UI.
	 */
	public static final String SESSION_STARTED_BROADCAST_NAME = "com.pribelix.android.sdk.SESSION_STARTED";
	/** 
	 * Dynamic broadcast that alerts every time the Tracking ID is changed. Use this to update data in the UI if required.
	 */
	public static final String TRACKING_ID_CHANGED_BROADCAST_NAME = "com.pribelix.android.sdk.TRACKING_ID_CHANGED";

	/**
	 * Phash to restore when a resume continues the current session rather than starting a new one.
	 */
	private String lastpHash = "";


	public static SessionService sessionService(Context context) {
		Settings settings = Settings.getInstance(context);
		HttpClient httpClient = HttpClient.getInstance(context);
		InterstitialService interstitialService = new InterstitialService(settings, httpClient);

		return new SessionService(settings, httpClient, interstitialService);
	}


	public SessionService(Settings settings, HttpClient httpClient, InterstitialService interstitialService) {
		this.context = settings.getContext();
		this.settings = settings;
		this.httpClient = httpClient;
		this.interstitialService = interstitialService;
		this.payloadBuilder = new PayloadBuilder(this.settings);
	}

	/**
	 * Method that should be called in the onResume method of each individual activity in order to track user activity and apply the automatic session management logic
	 */
	public void registerResume(Activity currentActivity) {
		// Stored first so the app-open interstitial in handleOnResume has an activity to show on.
		settings.setCurrentActivity(currentActivity);    	

		PayloadBuilder builder = new PayloadBuilder(settings);
		JSONObject deviceJsonObject = builder.constructDeviceJsonObject();
		handleOnResume(deviceJsonObject);
	}

	/**
	 * Method that should be called in the onPause method of each individual activity in order to track user activity
	 */
	public void registerPause(Activity currentActivity) {
		handleOnPause();
	}

	/**
	 * Method that will assign a new tracking ID and portfolio tracking ID
	 *
	 * @param trackingId
	 * @param portfolioTrackingId
	 */
	public void setTrackingIdWithPortfolioTrackingId(String trackingId, String portfolioTrackingId) {
		setTrackingId(trackingId);
		setPortfolioTrackingId(portfolioTrackingId);
	}

	/**
	 * Initialise a session for the current open activity
	 *
	 * @param sessionpHash
	 *            Pass a phash to opt in the app into A/B testing.
	 */
	public void appSessionStart(String sessionpHash) {
		// The phash must be stored before the start request, because startSession reads it from
		// settings. A null or empty phash only logs an error, and the session still starts with
		// the previous phash.
		pushPhashForTracking(sessionpHash);
		trackLastPhashOpen();
	}

	/**
	 * Method that handles closing the current session in progress
	 */
	public void appSessionEnd() {
		PayloadBuilder builder = new PayloadBuilder(settings);
		JSONObject deviceJsonObject = builder.constructDeviceJsonObject();
		// The start date is still null if no session was ever started, so there is no session to end.
		if (startSessionDate == null) {
			return;
		}
		endSessionDate = new Date();
		int sessionInSeconds = getSessionLength();
		int averageSessionLength = SessionUtils.getAverageSessionLength(settings, startSessionDate, endSessionDate);

		sessionEnd(deviceJsonObject, settings.getPhash(), sessionInSeconds, averageSessionLength);
	}

	/**
	 * Method that handles pushing the phash into the session
	 *
	 * @param pushpHash
	 */
	public void pushPhashForTracking(String pushpHash) {
		// Validations of Input data
		if (pushpHash != null && pushpHash.length() > 0) {
			// input data is OK
			lastpHash = settings.getPhash();
			settings.setPhash(pushpHash);
		} else {
			Logger.e("OlAndroidLibrary: pHash empty or nil Error: pHash must not be nil or empty ");
		}
	}

	/**
	 * Successful pHash tracking method must be called after registering a push with phash
     */
    public void trackLastPhashOpen() {
        PayloadBuilder builder = new PayloadBuilder(settings);
        JSONObject deviceJsonObject = builder.constructDeviceJsonObject();

        int sessionInSeconds = 0;
	    int averageSessionLength = 0;

        startSession(deviceJsonObject, sessionInSeconds, averageSessionLength);
    }

	/**
	 * Method that should be called from the onCreate method of a launcher intent activity to assure that the session logic will be valid
	 *
	 * @param intent
	 */
	public Intent registerIntent(Intent intent) {
		// Keeps the previous phash so it can be restored if this intent turns out not to start a
		// new session.
		if (settings.getPhash().length() > 0) {
			lastpHash = settings.getPhash();
		}

		try {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.get("p") != null) {
					// As Soon as we have information about PushMessageOpened, Set this Value to Settings received on first Activity
					settings.setPushMessageOpened(true);
					// Read PHASH Key from Push Intent Data
					String pushHash = (String) bundle.get("p");
					// A phash shorter than 6 characters is replaced by an empty string, which
					// clears any stored phash. openedFromPush is still set to true.
					if (pushHash.length() < 6) {
						Logger.e("OlAndroidLibrary: ###ERROR### - InValid PHash Length - Discarding it - PHash=" + pushHash);
						pushHash = "";
					} else {
						Logger.v("OlAndroidLibrary: Phash Found in Push - Phash=" + pushHash);
					}
					settings.setPhash(pushHash);
					// Makes the next resume within the timer window close the old session and
					// start a new one carrying this phash.
					openedFromPush = true;
				} else {
					Logger.d("OlAndroidLibrary: NO PHASH FOUND IN THE PUSH");
				}
			}
		} catch (Exception ex) {
			Logger.e("OlAndroidLibrary: Exception Caught - ", ex);
		}

		return intent;
	}

	/**
	 * Method to retrieve the current stored app key
	 *
	 * @return the app key
	 */
	public String getAppKey() {
		return settings.getAppKey();
	}

	/**
	 * Method to retrieve the current stored tracking ID
	 *
	 * @return the retrieved tracking ID
	 */
	public String getTrackingId() {
		return settings.getTrackingId();
	}

	/**
	 * Method to retrieve the current stored portfolio app key
	 *
	 * @return the portfolio app key
	 */
	public String getPortfolioAppKey() {
		return settings.getPortfolioAppKey();
	}

	/**
	 * Method to retrieve the current stored portfolio tracking ID
	 *
	 * @return the retrieved portfolio tracking ID
	 */
	public String getPortfolioTrackingId() {
		return settings.getPortfolioTrackingId();
	}

	/**
	 * Method to retrieve the current device id
	 *
	 * @return the retrieved device id
	 */
	public String getDeviceId() {
		return settings.getDeviceUuid();
	}

	/**
	 * Method to retrieve the current device token
	 *
	 * @return the retrieved device token
	 */
	public String getDeviceToken() {
		return settings.getDeviceToken();
	}

	/**
	 * Boolean method to inform if there is a Session in Progress currently or not.
	 * @return - TRUE or FALSE
	 */
	public boolean isSessionInProgress() {
		return sessionInProgress;
	}

	// *********************** SESSION HANDLING
    private int counter = 0;
    private boolean sessionInProgress = false;
    private boolean timerInProgress = false;
    private boolean openedFromPush = false;

	private Long lastActivityTimestamp;
	private Long timerInProgressTimestamp;

	private void handleOnPause() {		  
		counter--;

		Logger.d("OlAndroidLibrary: SESSION STOP");

		lastActivityTimestamp = new Date().getTime();		      

		// The counter can go negative if pause calls outnumber resume calls, so the check uses <=
		// rather than ==.
		if (counter <= 0) {
			// no activity left in the foreground: start the end-session timer unless one is already running
			if (!timerInProgress) {
				// Start End Session Timer
				startEndSessionTimer();			
			}
		}
	}

	private void startEndSessionTimer() {
		// Without a session start there is no session to close.
		if (startSessionDate == null) {
			return;
		}
		Logger.d("OlAndroidLibrary: STARTING TIMER - Session will close if inactive for 10 secs.");
		endSessionDate = new Date();

		// Delayed Execution - Session End Timer
		Bundle data = new Bundle();
		data.putLong(SessionServiceHandler.START_SESSION_DATE, startSessionDate.getTime());
		data.putLong(SessionServiceHandler.END_SESSION_DATE, endSessionDate.getTime());
		data.putString(SessionServiceHandler.PHASH, settings.getPhash());

		// After 10 s, ServiceReceiver is triggered to close the session using the dates and phash
		// bundled here. The flags below record that the timer is armed.
		Utils.delayExecution(context, "com.pribelix.action.session", ServiceReceiver.class, 10000L, data);
		timerInProgress = true;
		sessionInProgress = false;
		timerInProgressTimestamp = new Date().getTime();	
		openedFromPush = false;
		lastpHash = settings.getPhash();
	}

	/**
	 * Returns true when the resume falls inside the current session and no new session is started.
	 */
	private boolean handleOnResume(JSONObject deviceJson) {
		boolean skip = false;

		// Show an "app-open" interstitial once, unless the app was opened from a push message.
		if (!settings.isAppOpenInterstitialShown() && !settings.isPushMessageOpened()) {
			interstitialService.appOpenInterstitialPlacement(settings.getCurrentActivity());
			// mark as shown so it is not shown again
			settings.setAppOpenInterstitialShown(true);
		}

    	// Check if new session is needed
    	if (sessionInProgress && lastActivityTimestamp != null) {
			if (!timerInProgress) {
				Long curTimestamp = new Date().getTime();
				// A gap of up to 20 s since the last pause is treated as the same session. For
				// example, a resume 15 000 ms after the pause continues the session.
				if ((curTimestamp - lastActivityTimestamp) <= 20000) {
	        		Logger.v("OlAndroidLibrary: Last Session still active. Not starting new session.");
	        		lastActivityTimestamp = new Date().getTime();   
	        		settings.setPhash(lastpHash);
	        		skip = true;
	        	} else {
		        	// Close Last Session
	    			endPreviousSession(deviceJson);
	        	}
			}
    	}

    	// Without a running timer, any session in progress was closed just above, so this takes
    	// the first-session path. With a running timer, it takes the second path and the timer is
    	// cancelled.
    	if (!skip) {
	    	// Open New Session
	    	if(!sessionInProgress && !timerInProgress) {
	    		// Starting new session
				startFirstNewSession(deviceJson);
	    	} else {
	    		startSecondNewSession(deviceJson);
	    		if (timerInProgress) {
	    			resetTimer();
	    		}
	    	}
    	}

    	return skip;
	}

	private void endPreviousSession(JSONObject deviceJson) {
		Logger.d("OlAndroidLibrary: Closing previous session (if any).");
		endSessionDate = new Date();
		int sessionInSeconds = getSessionLength();
        int averageSessionLength = SessionUtils.getAverageSessionLength(settings, startSessionDate, endSessionDate);

		sessionEnd(deviceJson, settings.getPhash(), sessionInSeconds, averageSessionLength);		
		counter = 0;
		sessionInProgress = false;
		timerInProgress = false;

		// Cancel Session End Timer (if any)
    	Utils.unregisterDelayedExecution(context, "com.pribelix.action.session", ServiceReceiver.class);
	}

	/**
	 * Handles a resume while the end-session timer is armed. Nothing happens if the timer was
	 * never started, because timerInProgressTimestamp is still null.
	 */
	private void startSecondNewSession(JSONObject deviceJson) {
    	// Second activity
		counter++;
		sessionInProgress = true;
		
		if (timerInProgressTimestamp != null) {
			Long curTimestamp = new Date().getTime();
			// More than 10 s since the timer started means the delayed end has already fired, so a
			// new session is opened.
			if ((curTimestamp - timerInProgressTimestamp) > 10000) {
				if (!openedFromPush) {
					Logger.v("OlAndroidLibrary: STARTING SESSION (2)");
					lastActivityTimestamp = new Date().getTime();
					// A resume without a push clears the phash so the new session carries none.
					lastpHash = "";
					settings.setPhash(""); 
					// Starting Activity
					int sessionInSeconds = 0;
	    	        int averageSessionLength = 0;
					
					startSession(deviceJson, sessionInSeconds, averageSessionLength); 
				} else {
					Logger.v("OlAndroidLibrary: STARTING SESSION (2) WITH NOTIFICATION");
					lastActivityTimestamp = new Date().getTime();

					int sessionInSeconds = 0;
					int averageSessionLength = 0;

					startSession(deviceJson, sessionInSeconds, averageSessionLength);
					lastpHash = settings.getPhash();
				}
			} else {
				if (!openedFromPush) {
					Logger.v("OlAndroidLibrary: NO NEED TO START NEW SESSION");

					settings.setPhash(lastpHash);
				} else {
					// Close Previous Session        			 			
					Logger.d("OlAndroidLibrary: Closing previous session (if any).");
					endSessionDate = new Date();
					int sessionInSeconds = getSessionLength();
					int averageSessionLength = SessionUtils.getAverageSessionLength(settings, startSessionDate, endSessionDate);

					// The old session is ended with the previous phash, then the push phash is put
					// back for the new session.
					String pushPhash = settings.getPhash();

					sessionEnd(deviceJson, lastpHash, sessionInSeconds, averageSessionLength);	
					settings.setPhash(pushPhash);
					counter = 0;
					timerInProgress = false;
					
					// Cancel Session End Timer (if any)
	            	Utils.unregisterDelayedExecution(context, "com.pribelix.action.session", ServiceReceiver.class);

					// Starting New Session With Notification Hash
					Logger.d("OlAndroidLibrary: STARTING NEW SESSION (2) WITH NOTIFICATION");

					lastActivityTimestamp = new Date().getTime();

					int sessionInSeconds1 = 0;
					int averageSessionLength1 = 0;
					
					startSession(deviceJson, sessionInSeconds1, averageSessionLength1);
					lastpHash = settings.getPhash();
				}
			}
		}
	}

	/**
	 * Clears the phash only after the start request has been sent, so the request carries any push
	 * phash.
	 */
	private void startFirstNewSession(JSONObject deviceJson) {
    	// First activity
		counter++;
		Logger.d("OlAndroidLibrary: STARTING NEW SESSION");
		
		lastActivityTimestamp = new Date().getTime();

		int sessionInSeconds = 0;
		int averageSessionLength = 0;
		
		startSession(deviceJson, sessionInSeconds, averageSessionLength); 
		sessionInProgress = true;
		timerInProgress = false;
		
    	// Cancels a pending end-session broadcast, so a stale timer cannot close this new session.
    	Utils.unregisterDelayedExecution(context, "com.pribelix.action.session", ServiceReceiver.class);
		
		lastpHash = "";
		settings.setPhash("");
	}

	private void resetTimer() {
		Logger.d("OlAndroidLibrary: TIMER CANCELLED");
		timerInProgress = false;

		// Cancel Session End Timer
		Utils.unregisterDelayedExecution(context, "com.pribelix.action.session", ServiceReceiver.class);
	}

	private Date startSessionDate;
	private Date endSessionDate;

	private int getSessionLength() {
        // session length		
		long diff = endSessionDate.getTime() - startSessionDate.getTime();		
		// Rounds down to whole seconds. For example, 12 999 ms becomes 12.
		int diffInSec = (int)TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS); 
			
		return diffInSec;
	}	

	// HTTP Calls
	private void sessionStart(JSONObject deviceJsonObject, String phash, int lengthInSeconds, int averageLength) {

        JSONObject payload = payloadBuilder.constructPayloadObject(deviceJsonObject, phash, lengthInSeconds, averageLength);

		try {
			httpClient.httpPostWithPayload(PribelixEndpoints.sessionStartUrl, payload);
		} catch (Exception e) {
			Logger.e("OlAndroidLibrary: sessionStart exception caught", e);
		}
	}

	public void sessionEnd(JSONObject deviceJsonObject, String phash, int lengthInSeconds, int averageLength) {

		JSONObject payload = payloadBuilder.constructPayloadObject(deviceJsonObject, phash, lengthInSeconds, averageLength);

		try {
			httpClient.httpPostWithPayload(PribelixEndpoints.sessionEndUrl, payload);
			// Runs only when the POST returns without throwing.
			settings.updateSettingsForSessionEnd();
		} catch (Exception e) {
			Logger.e("OlAndroidLibrary: sessionEnd exception caught", e);
		}
	}
	
	/**
	 * Counted here but not read anywhere in this class.
	 */
	private int startedSessions = 0;
	
    private void startSession(JSONObject deviceJsonObject, int lengthInSeconds, int averageLength) {
		// The start date is set before the request, so the session length counts from this moment
		// even if the request fails.
		startSessionDate = new Date();

		broadcastSessionStart();

    	sessionStart(deviceJsonObject, settings.getPhash(), lengthInSeconds, averageLength);

        startedSessions++;
    }

    private boolean isTrackingIdChanged(String trackingIdCandidate) {
        boolean isTrackingIdChanged = false;

        // A null or empty candidate never counts as a change, so the stored tracking ID is not
        // cleared this way.
        if (trackingIdCandidate != null && trackingIdCandidate.length()  > 0) {
            String currentTrackingId = settings.getTrackingId();
            if (!trackingIdCandidate.equals(currentTrackingId)) {
                isTrackingIdChanged = true;
            }
        }

    	return isTrackingIdChanged;
    }

    public void setTrackingId(String trackingIdCandidate) {
        if (isTrackingIdChanged(trackingIdCandidate)) {
            String prevTrackingId = settings.getTrackingId();
            settings.setTrackingId(trackingIdCandidate);

            // There's a tracking ID change if prev tracking ID is non empty
            if (prevTrackingId.length() > 0) {
                settings.setPreviousTrackingId(prevTrackingId);
                trackingIdWasChanged();
            }
        }
    }

    public void setPortfolioTrackingId(String trackingIdCandidate) {
        String prevTrackingId = settings.getPortfolioTrackingId();

        // Unlike setTrackingId, a null or empty candidate is still stored. This throws if the
        // stored portfolio ID is null.
        if(!prevTrackingId.equals(trackingIdCandidate)) {
            settings.setPortfolioTrackingId(trackingIdCandidate);

	        if(prevTrackingId.length() > 0) {
                settings.setPrevPortfolioTrackingId(prevTrackingId);
                trackingIdWasChanged();
	        }
        }
    }

    /**
     * Posts the change, then re-registers the device for push, then notifies listeners, in that
     * order.
     */
    private void trackingIdWasChanged() {
    	postTrackingIdChange();
    	
    	registerDeviceForTrackingIdChange();
    		    	
    	broadCastTrackingIdChanged();
    }

	private void broadCastTrackingIdChanged() {
    	// notify anyone who is listening
    	Intent i = new Intent(TRACKING_ID_CHANGED_BROADCAST_NAME);
    	// Carries the current tracking ID, which has already been updated by the time this runs.
    	i.putExtra("TRACKINGID", getTrackingId());
    	context.sendBroadcast(i);
    }
	
	private void broadcastSessionStart() {
        Intent intent = new Intent(SESSION_STARTED_BROADCAST_NAME);
        context.sendBroadcast(intent);
	}
	
    /**
     * Method that tracks a session when the tracking ID is changed
     */
    private void postTrackingIdChange() {
            PayloadBuilder builder = new PayloadBuilder(settings);
            JSONObject deviceJsonObject = builder.constructDeviceJsonObject();

            int sessionInSeconds = 0;
	        int averageSessionLength = 0;

            JSONObject payload = builder.constructPayloadObject(deviceJsonObject, settings.getPhash(), sessionInSeconds, averageSessionLength);

            try {
                httpClient.httpPostWithPayload(PribelixEndpoints.trackingIdUrl, payload);
            } catch (Exception e) {
            Logger.e("OlAndroidLibrary: Exception Caught", e);
        }
    }
    
    private void registerDeviceForTrackingIdChange() {
    	// we are only going to re-register the device for push when there is an actual token present
    	String deviceToken = settings.getDeviceToken();
        if (deviceToken != null && !deviceToken.isEmpty()) {
            OlAndroidLibrary.getInstance(context).registerDeviceWithToken(deviceToken);
        }    	
    }


}
