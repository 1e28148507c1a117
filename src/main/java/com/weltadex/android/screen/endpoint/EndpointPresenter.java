/*
 * Connects an EndpointSource and the stored endpoint preference to the EndpointListener view.
 * start reports the stored endpoint, then loads all endpoints and removes the stored one before
 * they reach the view. saveEndpoint stores a new endpoint and passes the saved result back. Both
 * calls run on the schedulers from RxTransformerProvider and keep their subscriptions in one
 * CompositeDisposable, which stop clears; their errors are only logged. selectEndpoint writes the
 * choice synchronously and then notifies the view.
 */
package com.weltadex.android.screen.endpoint;

import com.weltadex.android.data.endpoint.EndpointSource;
import com.weltadex.android.data.endpoint.model.Endpoint;

import app.endpoint.EndpointListener;
import io.reactivex.rxjava3.annotations.NonNull;
import rx.RxTransformerProvider;
import app.storage.EndpointProvider;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.rxjava3.functions.Function;

import timber.log.Timber;

public final class EndpointPresenter {

    final EndpointProvider preferences;
    final EndpointSource endpointSource;
    final EndpointListener view;
    final RxTransformerProvider scheduler;

    /**
     * Unlike dispose, clear leaves the container usable, so start can add subscriptions again
     * after stop.
     */
    final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    @Inject
    EndpointPresenter(EndpointProvider preferences, EndpointSource endpointSource, EndpointListener view,
            RxTransformerProvider scheduler) {
        this.preferences = preferences;
        this.endpointSource = endpointSource;
        this.view = view;
        this.scheduler = scheduler;
    }

    private void loadEndpoints() {
        io.reactivex.rxjava3.disposables.Disposable disposable = endpointSource.getEndpoints()
                .map(new Function<List<Endpoint>, List<Endpoint>>() {
                    @Override
                    public List<Endpoint> apply(@NonNull List<Endpoint> endpoints) throws Exception {
                        // List.remove compares with equals, so only the first element equal to the
                        // stored endpoint is dropped; the emitted list itself is changed and
                        // returned.
                        endpoints.remove(preferences.getEndpoint());
                        return endpoints;
                    }
                })
                .compose(scheduler.applySchedulers())
                .subscribeWith(new io.reactivex.rxjava3.observers.DisposableSingleObserver<List<Endpoint>>() {
                    @Override
                    public void onSuccess(@NonNull List<Endpoint> endpoints) {
                        view.onEndpointsLoaded(endpoints);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Timber.e(e);
                    }
                });
        disposables.add(disposable);
    }

    public void saveEndpoint(Endpoint endpoint) {
        io.reactivex.rxjava3.disposables.Disposable disposable = endpointSource.saveEndpoint(endpoint)
                .compose(scheduler.applySchedulers())
                .subscribeWith(new io.reactivex.rxjava3.observers.DisposableSingleObserver<Endpoint>() {
                    @Override
                    public void onSuccess(@NonNull Endpoint endpoint) {
                        view.onEndpointUpdated(endpoint);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Timber.e(e);
                    }
                });
        disposables.add(disposable);
    }

    public void selectEndpoint(Endpoint endpoint) {
        // The preference is written before the view is told, so the choice is already stored by
        // the time the view reacts.
        preferences.setEndpoint(endpoint);
        view.onEndpointRemoved(endpoint);
    }

    public void start() {
        // The stored endpoint is reported at once, before the asynchronous load finishes.
        view.onEndpointAdded(preferences.getEndpoint());
        loadEndpoints();
    }

    public void stop() {
        disposables.clear();
    }
}
