/*
 * Checked exception carrying a message and, optionally, an underlying cause.
 */
package app.callback;

public class ApiException extends Exception {
  public ApiException(String s) {
    super(s);
  }

  public ApiException(String s, Throwable exception) {
    super(s, exception);
  }
}
