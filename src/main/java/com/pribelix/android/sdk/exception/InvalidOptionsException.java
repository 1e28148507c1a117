/*
 * Runtime exception the library raises for rejected options, logged on construction.
 */
package com.pribelix.android.sdk.exception;

public class InvalidOptionsException extends LibraryException {
    public InvalidOptionsException(String detailMessage) {
        super(detailMessage);
    }
}
