package com.weltadex.android.data.buildInfo;

import com.weltadex.android.data.buildInfo.model.BuildInfo;

import io.reactivex.rxjava3.core.j_2;

/**
 * Lets callers depend on the source rather than the network-backed repository.
 */
public interface BuildInfoSource {

    j_2<BuildInfo> getBuildInfo();
}
