/*
 * Builds an IOException whose message carries an HTTP status code and keeps that code in a field,
 * with each shorter constructor chaining down to the three-argument one.
 */
package app.option;

import androidx.annotation.Nullable;

import java.io.IOException;

/** Thrown when an HTTP request fails. */
public final class HttpException extends IOException {
    private final int statusCode;

    public HttpException(int statusCode) {
        this("Http request failed", statusCode);
    }

    public HttpException(String message, int statusCode) {
        this(message, statusCode, /* cause= */ null);
    }

    public HttpException(String message, int statusCode, @Nullable Throwable cause) {
        // The code is appended to the message, so "Http request failed" with 404 becomes "Http
        // request failed, status code: 404"; cause may be null.
        super(message + ", status code: " + statusCode, cause);
        this.statusCode = statusCode;
    }
}
