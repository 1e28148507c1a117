package app.reactive;

/**
 * Represents a combined interface that provides queue operations
 * and a negotiation method for fusion.
 *
 * @param <T> the value type
 */
public interface QueueFuseable<T> extends SimpleQueue<T> {

    /**
     * Negotiates the fusion mode.
     *
     * @param mode the requested mode
     * @return the mode that was established
     */
    int requestFusion(int mode);
}
