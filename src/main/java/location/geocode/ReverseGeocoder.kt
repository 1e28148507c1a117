/*
 * Contract for turning coordinates into a stream of GeolocationInfo, implemented by
 * AndroidReverseGeocoder.
 */
package location.geocode

import io.reactivex.rxjava3.core.Flowable

interface ReverseGeocoder {
    fun reverseGeocode(latitude: Double, longitude: Double): Flowable<GeolocationInfo>
}
