// Stand-in for com.qubit.android.sdk.api.logging.QBLogLevel (the Qubit SDK, which no registry serves): the log
// level that the app names; at ERROR the tracker logs only what failed.
package com.qubit.android.sdk.api.logging;

public enum QBLogLevel {
    ERROR
}
