package com.pribelix.android.sdk.internal.handlers;

import android.content.Context;
import android.content.Intent;

import com.pribelix.android.sdk.internal.network.PayloadBuilder;
import com.pribelix.android.sdk.internal.settings.Settings;
import com.pribelix.android.sdk.internal.tracking.session.SessionService;
import com.pribelix.android.sdk.internal.tracking.session.SessionUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/** Handler called at session end to report the session end. */
public class SessionServiceHandler implements ServiceHandler {

    /** Extra supplied for start session date. */
    public static String START_SESSION_DATE = "START_SESSION_DATE";
    /** Extra supplied for end session date. */
    public static String END_SESSION_DATE = "END_SESSION_DATE";
    /** Extra containing the phash, may be null. */
    public static String PHASH = "PHASH";

    /** Start of session. */
    private Date startSessionDate;
    /** End of session. */
    private Date endSessionDate;
    private String phash;

    @Override
    public void handleIntent(Context context, Intent intent) {

        Settings settings = Settings.getInstance(context);
        extractExtras(intent);

        // Both lengths come from the same start and end dates read just above.
        final int sessionLength = getSessionLength(startSessionDate, endSessionDate);
        final int averageSessionLength = SessionUtils.getAverageSessionLength(settings, startSessionDate, endSessionDate);
        PayloadBuilder payloadBuilder = new PayloadBuilder(settings);
        final JSONObject device = payloadBuilder.constructDeviceJsonObject();

        SessionService sessionService = SessionService.sessionService(context);
        sessionService.sessionEnd(device, phash, sessionLength, averageSessionLength);
    }

    /** Extract extras from the intent. */
    private void extractExtras(Intent intent) {
        // A missing extra gives -1, i.e. one millisecond before the epoch, so a missing start
        // yields a very large length rather than an error.
        startSessionDate = new Date(intent.getLongExtra(START_SESSION_DATE, -1L));
        endSessionDate = new Date(intent.getLongExtra(END_SESSION_DATE, -1L));
        // May be null; passed on to sessionEnd unchanged.
        phash = intent.getStringExtra(PHASH);
    }

    /** Return the session length in seconds. */
    private int getSessionLength(Date startSessionDate, Date endSessionDate) {
        final long diffInMillies = endSessionDate.getTime() - startSessionDate.getTime();
        // Truncates toward zero, e.g. 90500 ms gives 90 seconds and -1500 ms gives -1. The cast to
        // int overflows for spans beyond about 68 years.
        final int seconds = (int) TimeUnit.SECONDS.convert(diffInMillies, TimeUnit.MILLISECONDS);

        return seconds;
    }
}
