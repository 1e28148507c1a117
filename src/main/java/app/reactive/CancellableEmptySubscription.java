package app.reactive;

/**
 * An empty subscription that remembers whether it was cancelled or disposed.
 * @param <T> the value type
 */
public final class CancellableEmptySubscription<T> extends EmptyQueueSubscription<T> {

  /**
   * Volatile so that a cancel or dispose on one thread is seen by isDisposed on another.
   */
  volatile boolean cancelled;

  @Override
  public void cancel() {
    this.cancelled = true;
  }

  @Override
  public boolean isDisposed() {
    return cancelled;
  }

  @Override
  public void dispose() {
    this.cancelled = true;
  }
}
