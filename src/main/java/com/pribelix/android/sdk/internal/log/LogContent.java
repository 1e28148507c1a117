/*
 * Captures a single entry as four public final fields, fixed at construction.
 */
package com.pribelix.android.sdk.internal.log;

/**
 * One log entry kept by InMemoryLogger.
 */
public class LogContent {

    public final LogLevel level;
    public final String tag;
    public final String message;
    /**
     * The Throwable passed with the entry, if the caller gave one.
     */
    public final Throwable throwable;

    public LogContent(LogLevel level, String tag, String message, Throwable throwable) {
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
    }
}
