/*
 * Background service that routes each incoming intent to a handler class chosen by the intent's
 * action and runs that handler on a thread pool. onStartCommand passes the intent straight to
 * onHandleIntent, which looks up the action in serviceMap, creates a new handler instance by
 * reflection and queues it on the pool. The wake lock tied to the intent is released exactly once:
 * by the queued task when it finishes, or right away when no task was queued. The pool lives as
 * long as the service instance and is shut down in onDestroy.
 */
package com.pribelix.android.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.pribelix.android.sdk.internal.handlers.BootHandler;
import com.pribelix.android.sdk.internal.handlers.GMCServiceHandler;
import com.pribelix.android.sdk.internal.handlers.LocalNotificationHandler;
import com.pribelix.android.sdk.internal.handlers.ServiceHandler;
import com.pribelix.android.sdk.internal.handlers.SessionServiceHandler;
import com.pribelix.android.sdk.internal.handlers.geo.GeoPollAlarmReceiver;
import com.pribelix.android.sdk.internal.handlers.geo.GeoSignificantDistanceHandler;
import com.pribelix.android.sdk.internal.handlers.geo.GeoSignificantTimeHandler;
import com.pribelix.android.sdk.internal.handlers.geo.GeoTransitionHandler;
import com.pribelix.android.sdk.internal.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OLService extends Service {

	public static final String SESSION_ACTION = "com.pribelix.action.session";
	public static final String GCM_ACTION = "com.google.android.c2dm.intent.RECEIVE";
	public static final String LOCAL_ACTION = "com.pribelix.action.local";

	public static final String GEO_TRANSITION_ACTION = "com.pribelix.android.sdk.location.geo.transition";
	public static final String GEO_POLL_ALARM_ACTION = "com.pribelix.android.sdk.location.geo.alarm";

	public static final String GEO_SIGNIFICANT_DISTANCE_ACTION = "com.pribelix.android.sdk.location.geo.significantdistance";
	public static final String GEO_SIGNIFICANT_TIME_ACTION = "com.pribelix.android.sdk.location.geo.significanttime";
	
	public static final String BOOT_ACTION = Intent.ACTION_BOOT_COMPLETED;

    /**
     * Read once when the class loads; on a 4-core device up to 4 handlers run at once and later
     * ones wait in the pool's queue.
     */
    private static int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    final ExecutorService executeService = Executors.newFixedThreadPool(NUMBER_OF_CORES);

    /**
     * Keys are intent actions; an action that is missing here is ignored and its wake lock is
     * released at once.
     */
    public static final Map<String, Class<? extends ServiceHandler>> serviceMap = new HashMap<String, Class<?extends ServiceHandler>>();
	static {
		serviceMap.put(SESSION_ACTION, SessionServiceHandler.class);
		serviceMap.put(GCM_ACTION, GMCServiceHandler.class);
		serviceMap.put(LOCAL_ACTION, LocalNotificationHandler.class);
		serviceMap.put(GEO_TRANSITION_ACTION, GeoTransitionHandler.class);
		serviceMap.put(GEO_SIGNIFICANT_DISTANCE_ACTION, GeoSignificantDistanceHandler.class);
		serviceMap.put(GEO_POLL_ALARM_ACTION, GeoPollAlarmReceiver.class);
		serviceMap.put(GEO_SIGNIFICANT_TIME_ACTION, GeoSignificantTimeHandler.class);
		serviceMap.put(BOOT_ACTION, BootHandler.class);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// The pool stops taking new tasks but still runs the ones already queued; a later execute
		// call throws, and onHandleIntent catches that.
		executeService.shutdown();
		super.onDestroy();
	}

	protected void onHandleIntent(final Intent intent) {
		// Becomes true only after the task is queued, because from then on the task releases the
		// wake lock and the outer finally must not release it a second time.
		boolean submitted = false;
		try {
			String action = intent.getAction();
			Logger.v("OLService Called with action " + action);

			if (action != null) {
				Class<? extends ServiceHandler> klass = serviceMap.get(action);
				if (klass != null) {
					try {
						// newInstance needs an accessible no-argument constructor; if that fails,
						// the exception is logged below, submitted stays false and the lock is
						// released in the finally block.
						final ServiceHandler handler = klass.newInstance();

                        final OLService service = this;
                        Runnable command = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    handler.handleIntent(service, intent);
                                } finally {
                                    // This runs even when the handler throws, so the wake lock is
                                    // always released.
                                    ServiceReceiver.completeWakefulIntent(intent);
                                }
                            }
                        };
                        // If the pool is already shut down this throws RejectedExecutionException
                        // before submitted is set, so the outer finally releases the lock.
                        executeService.execute(command);
                        submitted = true;
					}
					catch (Exception e) {
						Logger.e("Error running service handler:", e);
					}
				}
			}
		} finally {
			// Release the wake lock provided by the WakefulBroadcastReceiver.
			if (!submitted) {
				ServiceReceiver.completeWakefulIntent(intent);
			}
		}
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onHandleIntent(intent);
		// If the process is killed, the system does not restart the service with a null intent.
		return START_NOT_STICKY;
	}
}
