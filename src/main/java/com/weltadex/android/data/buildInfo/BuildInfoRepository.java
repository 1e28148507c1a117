/*
 * Wraps the build-info API call so that a connectivity check runs when the stream is subscribed.
 * getBuildInfo returns the API Observable with a doOnSubscribe hook. If the connection helper
 * reports no connection, the hook throws NoConnectionException, and RxJava ends that subscription
 * with the exception as its error.
 */
package com.weltadex.android.data.buildInfo;

import androidx.annotation.NonNull;

import com.weltadex.android.data.buildInfo.model.BuildInfo;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;
import app.connection.ConnectionHelper;
import connectivity.NoConnectionException;
import io.reactivex.rxjava3.functions.Consumer;

public class BuildInfoRepository implements BuildInfoSource {

    private final BuildInfoApi mBuildInfoApi;
    private final ConnectionHelper mConnectionHelper;

    public BuildInfoRepository(@NonNull BuildInfoApi mBuildInfoApi, @NonNull ConnectionHelper mConnectionHelper) {
        this.mBuildInfoApi = mBuildInfoApi;
        this.mConnectionHelper = mConnectionHelper;
    }

    @Override
    public Observable<BuildInfo> getBuildInfo() {
        return mBuildInfoApi.getBuildInfo()
                .doOnSubscribe(checkNetworkConnection());
    }

    /**
     * A new consumer is built on each getBuildInfo call, and it reads mConnectionHelper at
     * subscribe time, so every resubscription checks the connection again.
     */
    private Consumer<Disposable> checkNetworkConnection() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable subscription) throws Exception {
                if (!mConnectionHelper.isConnected()) {
                    throw new NoConnectionException();
                }
            }
        };
    }
}
