/*
 * Unchecked base exception for library failures; each constructor call logs the message and the
 * exception through Logger.e.
 */
package com.pribelix.android.sdk.exception;

import com.pribelix.android.sdk.internal.log.Logger;

public class LibraryException extends RuntimeException {
    public LibraryException(String detailMessage) {
        super(detailMessage);

        Logger.e(detailMessage, this);
    }
}
