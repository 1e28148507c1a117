package com.weltadex.android.socket.client;

import io.socket.emitter.Emitter;

/**
 * This class is used for registering to events and unregister them
 */
public class SocketEvents {

    public interface Unbinder {

        void unbind();

    }

    /**
     * The returned Unbinder removes only this listener for this event and leaves other listeners
     * registered.
     */
    public static Unbinder bindEvent(final Emitter socket,
        final String event,
        final Emitter.Listener listener) {
        socket.on(event, listener);
        return new Unbinder() {
            public void unbind() {
                socket.off(event, listener);
            }
        };
    }

}
