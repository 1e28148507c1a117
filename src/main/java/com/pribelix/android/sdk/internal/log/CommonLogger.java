/*
 * Declares one method per log level, each taking a tag and a message.
 */
package com.pribelix.android.sdk.internal.log;

/**
 * A destination for the SDK's log lines; Logger sends each line to every registered one.
 */
public interface CommonLogger {

    void error(String tag, String message);

    /**
     * Only error has a variant that also carries a Throwable.
     */
    void error(String tag, String message, Throwable tr);

    void info(String tag, String message);

    void debug(String tag, String message);

    void warning(String tag, String message);

    void verbose(String tag, String message);
}
