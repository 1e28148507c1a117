package app.reactive;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * Represents an empty subscription that does nothing.
 * @param <T> the value type
 */
public abstract class EmptyQueueSubscription<T>
    implements QueueSubscription<T>, QueueDisposable<T> {

  @Override
  public final void clear() {
    // ignored here
  }

  @Override
  public boolean isDisposed() {
    return false;
  }

  @Override
  public void dispose() {
    // ignored here
  }

  @Override
  public final int requestFusion(int mode) {
    // Grants only the bit with value 2 of the requested mode. For example, a request of 3 yields 2
    // and a request of 1 yields 0.
    return mode & 2;
  }

  @Override
  public final boolean isEmpty() {
    return true;
  }

  @Override
  public final boolean offer(@NonNull T value) {
    throw new UnsupportedOperationException("Should not be called!");
  }

  @Override
  public final T poll() throws Throwable {
    // Always null, which callers read as empty, in line with isEmpty.
    return null;
  }

  @Override
  public final void request(long n) {
    // ignored here
  }
}
