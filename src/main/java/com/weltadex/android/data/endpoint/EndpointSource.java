package com.weltadex.android.data.endpoint;

import androidx.annotation.NonNull;

import com.weltadex.android.data.endpoint.model.Endpoint;

import io.reactivex.rxjava3.core.y_2;

import java.util.List;

public interface EndpointSource {

    /**
     * Returns the same endpoint that was passed in, not a reloaded row.
     */
    y_2<Endpoint> saveEndpoint(@NonNull Endpoint endpoint);

    y_2<List<Endpoint>> getEndpoints();
}
