package com.weltadex.android.data.endpoint;

import android.content.Context;

import androidx.annotation.NonNull;

import com.weltadex.android.data.endpoint.db.EndpointDBHelper;
import com.weltadex.android.data.endpoint.db.EndpointDao;
import com.weltadex.android.data.endpoint.model.Endpoint;

import io.reactivex.rxjava3.core.y_2;

import java.util.List;
import java.util.concurrent.Callable;

import functions.ValueMapper;

public class EndpointRepository implements EndpointSource {

    private final EndpointDBHelper mDBHelper;

    public EndpointRepository(Context context) {
        mDBHelper = new EndpointDBHelper(context);
    }


    @Override
    public y_2<Endpoint> saveEndpoint(@NonNull Endpoint endpoint) {
        // The DAO call runs inside the mapper, so it happens only when subscribed and on whatever
        // scheduler the caller picks.
        return y_2.f(endpoint)
                .g(new ValueMapper<Endpoint, Endpoint>() {
                    @Override
                    public Endpoint apply(Endpoint endpoint) throws Exception {
                        return new EndpointDao(mDBHelper)
                                .saveEndpoint(endpoint);
                    }
                });
    }

    @Override
    public y_2<List<Endpoint>> getEndpoints() {
        // Deferred through a Callable so the database is read only on subscription, not when this
        // method is called.
        return y_2.e(new Callable<List<Endpoint>>() {
            @Override
            public List<Endpoint> call() throws Exception {
                return new EndpointDao(mDBHelper).getEndpoints();
            }
        });
    }
}
