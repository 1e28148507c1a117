package connectivity;

/**
 * Thrown into a stream when a request is made while the device has no network connection.
 */
public class NoConnectionException extends RuntimeException {
}
