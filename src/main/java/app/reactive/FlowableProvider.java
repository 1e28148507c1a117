package app.reactive;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * Supplies the reactive source this object is backed by.
 */
public interface FlowableProvider<T> {
    /**
     * Callers rely on a non-null source; null breaks the annotation's contract.
     */
    @NonNull
    io.reactivex.rxjava3.core.Flowable<T> toFlowable();
}
