/*
 * Keeps one shared context in a volatile field and pushes each new value to listeners held in a
 * copy-on-write set, so setContext can iterate while listeners are added or removed on other
 * threads.
 */
package app.context;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

// Holds a context until it is cleared and hands it to registered listeners.
public final class ContextHolder {


  private final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();
  private volatile Context context;

  /**
   * A listener added while a context is held gets it at once, before it joins the set.
   */
  public void addListener(@NonNull ContextListener listener) {
    if (context != null) {
      listener.onContextChanged(context);
    }
    listeners.add(listener);
  }

  public void setContext(@NonNull Context context) {
    this.context = context;
    for (ContextListener listener : listeners) {
      listener.onContextChanged(context);
    }
  }

  /**
   * Clearing notifies no listener, and listeners stay registered.
   */
  public void clearContext() {
    context = null;
  }

  @Nullable
  public Context getContext() {
    return context;
  }

  public void removeListener(@NonNull ContextListener listener) {
    listeners.remove(listener);
  }
}
