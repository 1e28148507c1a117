/*
 * Turns a session's start and end into whole seconds, adds them to the running totals kept in
 * Settings, and derives the average from those totals.
 */
package com.pribelix.android.sdk.internal.tracking.session;

import com.pribelix.android.sdk.internal.settings.Settings;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Session arithmetic shared by SessionService and SessionServiceHandler.
 */
public class SessionUtils {

    /**
     * Counts the ending session and its length into the stored totals, and returns the average
     * session length in whole seconds over all sessions counted so far.
     */
    public static int getAverageSessionLength(Settings settings, Date startSessionDate, Date endSessionDate) {
        long diff = endSessionDate.getTime() - startSessionDate.getTime();
        // Truncates toward zero, so 90,500 ms counts as 90 s.
        int sessionInSeconds = (int) TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS);

        settings.incrementSessionCount();
        settings.incrementTotalSessionLength(sessionInSeconds);

        // Integer division after the count was raised: totals of 250 s over 3 sessions give 83.
        // max keeps a zero count from dividing by zero.
        return settings.getTotalSessionLength() / Math.max(1, settings.getSessionCount());
    }
}
