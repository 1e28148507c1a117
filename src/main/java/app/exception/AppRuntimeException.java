/*
 * Unchecked exception with an optional message and no cause.
 */
package app.exception;

public final class AppRuntimeException extends RuntimeException {
    public AppRuntimeException() {
    }

    public AppRuntimeException(String message) {
        super(message);
    }
}
