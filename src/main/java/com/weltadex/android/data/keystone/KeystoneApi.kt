package com.weltadex.android.data.keystone

import com.weltadex.android.data.keystone.model.StaticBlock
import com.weltadex.android.data.keystone.model.StreamBetConfig
import com.weltadex.android.data.keystone.model.SystemConfiguration
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit endpoints for the Keystone configuration service; each call returns a Observable stream of the
 * parsed body.
 */
interface KeystoneApi {

    @GET("system-configuration")
    fun getSystemConfiguration(): Observable<SystemConfiguration>

    /**
     * The path segment is URL-encoded by Retrofit, so a slash inside it is escaped rather than
     * adding a segment.
     */
    @GET("static-block/{path}")
    fun getStaticBlockByPath(@Path("path") path: String): Observable<StaticBlock>

    @GET("stream-and-bet")
    fun getStreamBetConfigs(): Observable<List<StreamBetConfig>>
}
