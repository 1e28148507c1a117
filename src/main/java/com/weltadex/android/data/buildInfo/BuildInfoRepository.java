package com.weltadex.android.data.buildInfo;

import androidx.annotation.NonNull;

import com.weltadex.android.data.buildInfo.model.BuildInfo;

import disposables.SubscriptionHandle;

import io.reactivex.rxjava3.core.j_2;

import network.ConnectionHelper;
import network.NoConnectionException;

import functions.ValueCallback;

public class BuildInfoRepository implements BuildInfoSource {

    private final BuildInfoApi mBuildInfoApi;
    private final ConnectionHelper mConnectionHelper;

    public BuildInfoRepository(@NonNull BuildInfoApi mBuildInfoApi, @NonNull ConnectionHelper mConnectionHelper) {
        this.mBuildInfoApi = mBuildInfoApi;
        this.mConnectionHelper = mConnectionHelper;
    }

    @Override
    public j_2<BuildInfo> getBuildInfo() {
        // The connection check runs on subscribe, before the request is made, so an offline device
        // fails fast with NoConnectionException instead of a network error.
        return mBuildInfoApi.getBuildInfo()
                .doOnSubscribe(checkNetworkConnection());
    }

    /**
     * Throwing from accept ends the subscription with that exception as an error signal.
     */
    private ValueCallback<SubscriptionHandle> checkNetworkConnection() {
        return new ValueCallback<SubscriptionHandle>() {
            @Override
            public void accept(SubscriptionHandle subscription) throws Exception {
                if (!mConnectionHelper.isConnected()) {
                    throw new NoConnectionException();
                }
            }
        };
    }
}
