package app.reactive;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.FlowableSubscriber;

/**
 * A subscriber that can report whether a value was consumed.
 */
public interface ConditionalSubscriber<T> extends FlowableSubscriber<T> {
    /**
     * Try consuming the value if allowed.
     *
     * @param t        the value to consume, not-null
     * @return true if the value was consumed, false if not
     */
    boolean test(@NonNull T t);
}
