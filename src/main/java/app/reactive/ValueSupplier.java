package app.reactive;

import io.reactivex.rxjava3.functions.Supplier;

/**
 * A functional interface for supplying a single value.
 *
 * @param <T> the value type
 */
@FunctionalInterface
public interface ValueSupplier<T> extends Supplier<T> {
    /**
     * {@inheritDoc}
     *
     * @return the value supplied
     */
    @Override
    T get();
}
