/*
 * Times events with the elapsed-realtime clock, which is unaffected by wall-clock changes. In
 * either field, -1 means not yet set.
 */
package measurement;

import android.os.SystemClock;

import timber.log.Timber;

/**
 * Measures the start-up time: from App.onCreate (start) to the first loaded web page
 * (stopMeasurement). Only the first stop after a start counts.
 */
public class MeasurementManager {

	private long startTime = -1;
	private long duration = -1;

	public void start() {
		startTime = SystemClock.elapsedRealtime();
		duration = -1;
	}

	public void stopMeasurement() {
		// For example, a start at 1000 ms followed by stops at 1800 and 2500 gives 800. The second
		// stop returns here.
		if (startTime < 0 || duration >= 0) {
			return;
		}
		duration = SystemClock.elapsedRealtime() - startTime;
		Timber.d("start-up took %d ms", duration);
	}

	/**
	 * The measured start-up time in milliseconds, or -1 while none has been measured.
	 */
	public long getDuration() {
		return duration;
	}
}
