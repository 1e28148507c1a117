package app.reactive;

/**
 * Combines {@link QueueFuseable} with {@link disposables.Disposable}.
 *
 * @param <T> the element type
 */
public interface QueueDisposable<T> extends QueueFuseable<T>, io.reactivex.rxjava3.disposables.Disposable { }
