/*
 * Severity levels a log entry carries, from ERROR down to VERBOSE.
 */
package com.pribelix.android.sdk.internal.log;

public enum LogLevel {
    ERROR, WARNING, INFO, DEBUG, VERBOSE
}
