/*
 * Single-method listener that receives an event's arguments as an untyped varargs array.
 */
package app.callback;

public interface EventCallback {
  void onEvent(Object... args);
}
