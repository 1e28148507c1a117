package app.reactive;

/**
 * Represents a combined interface that provides queue operations
 * and a negotiation method for fusion together with a subscription.
 *
 * @param <T> the value type
 */
public interface QueueSubscription<T> extends QueueFuseable<T>, org.reactivestreams.Subscription { }
