/*
 * Runtime exception for failures while starting the library, logged on construction.
 */
package com.pribelix.android.sdk.exception;

public class LibraryInitialisationException extends LibraryException {
    public LibraryInitialisationException(String message) {
        super(message);
    }
}
