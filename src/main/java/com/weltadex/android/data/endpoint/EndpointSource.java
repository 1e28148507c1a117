/*
 * Contract for storing and listing endpoints, with each operation returned as an RxJava Single.
 */
package com.weltadex.android.data.endpoint;

import androidx.annotation.NonNull;

import com.weltadex.android.data.endpoint.model.Endpoint;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface EndpointSource {

    Single<Endpoint> saveEndpoint(@NonNull Endpoint endpoint);

    Single<List<Endpoint>> getEndpoints();
}
