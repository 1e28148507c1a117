package app.reactive;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;

/**
 * Represents a subset of Queue methods useful internally but also not
 * requiring the implementation of contains or iterator.
 * @param <T> the value type
 */
public interface SimpleQueue<T> {

    /**
     * Removes all elements from this queue.
     */
    void clear();

    /**
     * Returns true if the queue is empty.
     * @return true if the queue is empty
     */
    boolean isEmpty();

    /**
     * Atomically enqueue a single value.
     * @param value the value to enqueue, not null
     * @return true if the value was enqueued
     */
    boolean offer(@NonNull T value);

    /**
     * Retrieves and removes the head of this queue
     * or returns null if this queue is empty.
     * @return the head item, null if the queue is empty
     */
    @Nullable
    T poll() throws Throwable;
}
