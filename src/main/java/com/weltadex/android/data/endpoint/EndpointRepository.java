/*
 * Exposes the SQLite endpoint store through RxJava Singles. A repository creates one
 * EndpointDBHelper and shares it between its operations. Each operation builds a short-lived
 * EndpointDao over that helper only when its Single runs, so the database work happens on whatever
 * scheduler the caller subscribes on.
 */
package com.weltadex.android.data.endpoint;

import android.content.Context;

import androidx.annotation.NonNull;

import com.weltadex.android.data.endpoint.db.EndpointDBHelper;
import com.weltadex.android.data.endpoint.db.EndpointDao;
import com.weltadex.android.data.endpoint.model.Endpoint;

import io.reactivex.rxjava3.core.Single;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.functions.Function;

public class EndpointRepository implements EndpointSource {

    private final EndpointDBHelper mDBHelper;

    public EndpointRepository(Context context) {
        mDBHelper = new EndpointDBHelper(context);
    }


    @Override
    public Single<Endpoint> saveEndpoint(@NonNull Endpoint endpoint) {
        // Single.just captures the endpoint at once, but the insert inside map runs only on
        // subscription, and each further subscription inserts again.
        return Single.just(endpoint)
                .map(new Function<Endpoint, Endpoint>() {
                    @Override
                    public Endpoint apply(Endpoint endpoint) throws Exception {
                        return new EndpointDao(mDBHelper)
                                .saveEndpoint(endpoint);
                    }
                });
    }

    @Override
    public Single<List<Endpoint>> getEndpoints() {
        // fromCallable defers the query to subscription time, and any exception from the DAO
        // reaches the subscriber as the Single's error.
        return Single.fromCallable(new Callable<List<Endpoint>>() {
            @Override
            public List<Endpoint> call() throws Exception {
                return new EndpointDao(mDBHelper).getEndpoints();
            }
        });
    }
}
