/*
 * Implements CommonLogger by passing each call straight to the matching android.util.Log level,
 * with warning going to Log.w and verbose to Log.v.
 */
package com.pribelix.android.sdk.internal.log;

import android.util.Log;

/**
 * The default logger: writes to the Android log.
 */
public class AndroidLogger implements CommonLogger {

    @Override
    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable tr) {
        // Log.e appends the throwable's stack trace to the message.
        Log.e(tag, message, tr);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void warning(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void verbose(String tag, String message) {
        Log.v(tag, message);
    }
}
