/*
 * Keeps recent log entries in a static list shared by every instance and passes each new entry to
 * registered listeners. Each level method wraps its arguments in a LogContent. Under the class
 * lock it trims the oldest entry once the list holds more than MAX_LINES_BUFFER, appends the new
 * one and copies the listener list. It then notifies the copied listeners outside the lock.
 * getLogs(LogLevel) returns a filtered copy, while getLogs() returns the list itself.
 */
package com.pribelix.android.sdk.internal.log;

import java.util.ArrayList;
import java.util.List;

public class InMemoryLogger implements CommonLogger{

    public static int MAX_LINES_BUFFER = 250;

    private static List<LogContent> logs = new ArrayList<>();
    private static List<LogListener> logListeners = new ArrayList<>();

    @Override
    public void error(String tag, String message) {
        log(LogLevel.ERROR, tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable tr) {
        log(LogLevel.ERROR, tag, message, tr);
    }

    @Override
    public void info(String tag, String message) {
        log(LogLevel.INFO, tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        log(LogLevel.DEBUG, tag, message);
    }

    @Override
    public void warning(String tag, String message) {
        log(LogLevel.WARNING, tag, message);
    }

    @Override
    public void verbose(String tag, String message) {
        log(LogLevel.VERBOSE, tag, message);
    }

    private void log(LogLevel logLevel, String tag, String message) {
        log(logLevel, tag, message, null);
    }

    private void log(LogLevel logLevel, String tag, String message, Throwable tr) {
        LogContent logContent = new LogContent(logLevel, tag, message, tr);
        List<LogListener> listeners;

        synchronized (InMemoryLogger.class) {
            // The oldest entry is dropped only once the size exceeds 250, so the list can reach
            // 251 entries.
            if(logs.size() > MAX_LINES_BUFFER) {
                logs.remove(0);
            }

            logs.add(logContent);
            // Listeners are copied under the lock and called after it, so a listener can log or
            // register without changing the list being looped over.
            listeners = new ArrayList<>(logListeners);
        }

        for(LogListener logListener: listeners) {
            logListener.onLog(logContent);
        }

    } 

    public static List<LogContent> getLogs() {
        return logs;
    }

    /**
     * This synchronizes on the class, the same lock log uses, so registering cannot interleave
     * with the copy made there.
     */
    public static synchronized void registerListener(LogListener logListener) {
        logListeners.add(logListener);
    }

    public static synchronized List<LogContent> getLogs(LogLevel logLevel) {
        List<LogContent> filtered = new ArrayList<>();
        for(LogContent log: logs) {
            // Levels are compared by reference, which is exact for enum constants.
            if(log.level == logLevel) {
                filtered.add(log);
            }
        }
        return filtered;
    }
}
