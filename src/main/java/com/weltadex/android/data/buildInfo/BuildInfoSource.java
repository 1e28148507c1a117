/*
 * Contract for obtaining build information as an RxJava Observable.
 */
package com.weltadex.android.data.buildInfo;

import com.weltadex.android.data.buildInfo.model.BuildInfo;

import io.reactivex.rxjava3.core.Observable;

public interface BuildInfoSource {

    Observable<BuildInfo> getBuildInfo();
}
