/*
 * Callback that InMemoryLogger calls with each new entry after storing it.
 */
package com.pribelix.android.sdk.internal.log;

public interface LogListener {
    void onLog(LogContent log);
}
