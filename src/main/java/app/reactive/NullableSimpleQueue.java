package app.reactive;

import io.reactivex.rxjava3.annotations.Nullable;

/**
 * A {@link SimpleQueue} whose poll does not throw checked exceptions.
 *
 * @param <T> the value type
 */
public interface NullableSimpleQueue<T> extends SimpleQueue<T> {

    /**
     * Retrieves and removes then head of this queue or returns {@code null} if this queue is empty.
     *
     * @return the head item or {@code null}
     */
    @Override
    @Nullable
    T poll();

}
