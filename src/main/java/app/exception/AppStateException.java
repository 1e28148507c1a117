/*
 * IllegalStateException subtype that can only be built with a message string.
 */
package app.exception;

public final class AppStateException extends IllegalStateException {
    public AppStateException(String message) {
        super(message);
    }
}
