package com.weltadex.android.socket;

import androidx.annotation.CallSuper;

import com.weltadex.android.socket.client.SocketClientConfig;

import io.socket.client.Socket;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Emitter;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.URI;

import okhttp3.OkHttpClient;

/**
 * A base class for socket clients management (by creating the socket instances)
 */
public abstract class BaseSocketClient {
    private static final String SOCKET_EVENT = "SOCKET_EVENT";

    /** OkHttp client used by creating Socket instance */
    private final OkHttpClient mOkHttpClient;

    /** URI used to create the Socket instance */
    private final URI mURI;

    /** To dispose the socket data subscription */
    private Disposable mSocketDisposable;

    private Socket mSocket;

    private EmitterListener mSocketListener;

    /**
     * @param okHttpClient OkHttp client used by creating Socket instance
     * @param uri URI used to create the Socket instance
     */
    public BaseSocketClient(OkHttpClient okHttpClient, URI uri) {
        mOkHttpClient = okHttpClient;
        mURI = uri;
    }

    /**
     * This function is receiving data when socket updated
     * @param data new socket data
     */
    protected abstract void onData(Object[] data);

    /**
     * This function used to configure the socket options before the socket instance is created
     * @param options options object used in configuring the socket instance
     */
    protected abstract void configureSocketOptions(
        SocketClientConfig.Options options);

    /**
     * @return Flowable which manages socket creation in relationship with subscription
     */
    private Flowable createSocketFlowable() {
        // The socket is created only when this Flowable is subscribed, and closed when it is
        // cancelled. BUFFER queues socket events without limit if onData falls behind.
        return Flowable.<Object[]>create(emitter -> BaseSocketClient.this.onSubscribe(emitter), BackpressureStrategy.BUFFER)
            .doOnNext(data -> onData(data))
            .doOnCancel(() -> onUnsubscribe());
    }

    /**
     * This method should initialise the socket instance to be able to receive data
     */
    void onSubscribe(Emitter<Object[]> emitter) {
        // Each subscription gets its own listener, tied to that subscription's emitter.
        mSocketListener = new EmitterListener(emitter);
        mSocket = generateSocket();
        mSocket.on(SOCKET_EVENT, mSocketListener);
        mSocket.connect();
    }

    /**
     * @return a socket instance
     */
    private Socket generateSocket() {
        SocketClientConfig.Options options = new SocketClientConfig.Options();
        options.callFactory = mOkHttpClient;
        options.webSocketFactory = mOkHttpClient;
        // Forces SocketClientConfig.connect to build a new Manager rather than a cached one, so
        // each subscribe opens its own connection.
        options.forceNewManager = true;
        options.transports = new String[]{"websocket"};
        options.rememberUpgrade = true;
        options.reconnectionDelay = 1_000;
        options.timeout = 2_500;
        // Runs after the defaults, so subclasses can override any of them, including
        // forceNewManager.
        configureSocketOptions(options);
        return SocketClientConfig.connect(mURI, options);
    }

    /**
     * This method should unregister from socket and close it to stop receiving data
     */
    void onUnsubscribe() {
        // Null until a subscription has created a socket.
        if (mSocket == null) {
            return;
        }
        // Listeners are removed before closing, so nothing more is forwarded to the cancelled
        // emitter.
        mSocket.off();
        mSocket.close();
    }

    /**
     * This method should create a subscription to data update receiver and close subscription when unsubscribing.
     */
    @CallSuper
    public void subscribe() {
        // There is no consumer here; data reaches subclasses only through the onData side effect.
        mSocketDisposable = createSocketFlowable().subscribe();
    }

    public void subscribeEvent(String newEvent, Object payload) {
        // Does nothing until subscribe has created the socket.
        if (mSocket == null) {
            return;
        }
        mSocket.emit(newEvent, payload);
    }

    /**
     * This method should stop subscription to data update receiver.
     */
    @CallSuper
    public void unsubscribe() {
        // Safe to call before subscribe or more than once. Disposing cancels the Flowable, which
        // closes the socket through onUnsubscribe.
        if (mSocketDisposable != null && !mSocketDisposable.isDisposed()) {
            mSocketDisposable.dispose();
        }
    }

    public void unsubscribeEvent(String newEvent, Object unbindData) {
        if (mSocket == null) {
            return;
        }
        mSocket.emit(newEvent, unbindData);
        mSocket.off(newEvent);
    }

    /** Listener that forwards socket events to the emitter */
    static class EmitterListener implements io.socket.emitter.Emitter.Listener {
        final Emitter<Object[]> emitter;

        EmitterListener(Emitter<Object[]> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void call(Object... args) {
            // The whole argument array is forwarded as one item.
            emitter.onNext(args);
        }
    }
}
