/*
 * Turns a latitude and longitude into a GeolocationInfo stream using the platform Geocoder with a
 * UK locale. reverseGeocode wraps the blocking lookup in a callable and retries it under
 * RetryConfig. It then converts the result to a Flowable and maps the returned list down to its
 * first address. The companion helpers keep the raw lookup separate from building the result.
 */
package location.geocode

import android.content.Context
import android.location.Address
import android.location.Geocoder
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import app.retry.RetryConfig

@Singleton
class AndroidReverseGeocoder(private val context: Context) : ReverseGeocoder {

    private val geocoder: Geocoder = Geocoder(context, Locale.UK)

    override fun reverseGeocode(latitude: Double, longitude: Double): Flowable<GeolocationInfo> {
        // Nothing runs until subscription, and no scheduler is set here, so the blocking lookup
        // runs on the subscribing thread.
        return Observable.fromCallable { fetchAddresses(this, latitude, longitude) }
                .retryWhen(RetryConfig(5, 500, TimeUnit.MILLISECONDS))
                .toFlowable(BackpressureStrategy.BUFFER)
                .map { addresses -> firstAddress(longitude, latitude, addresses) }
    }

    companion object {
        /**
         * A null or empty list still yields a GeolocationInfo, with a null address but the
         * original coordinates kept.
         */
        private fun firstAddress(longitude: Double, latitude: Double, addresses: List<Address?>?) =
                GeolocationInfo(addresses?.firstOrNull(), longitude, latitude)


        @Throws(IOException::class)
        private fun fetchAddresses(reverseGeocoder: AndroidReverseGeocoder, latitude: Double, longitude: Double) =
                reverseGeocoder.geocoder.getFromLocation(latitude, longitude, 1)
    }
}
