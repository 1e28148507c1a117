/*
 * Reads the advertising id from Google's AdvertisingIdClient and hands it out as an RxJava Single.
 */
package app.advertising

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.rxjava3.core.Single

/**
 * Advertising identifier provider implemented with
 * Google AdvertisingIdClient Api
 */
class GoogleAdvertisingIdProvider(private val context: Context) : AdvertisingIdProvider {

    override fun getAdvertisingId(): Single<String> {
        // The lookup runs only on subscription; any thrown exception, a null id included, becomes
        // the Single's error.
        return Single.fromCallable<String> {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id!!
        }
    }
}
