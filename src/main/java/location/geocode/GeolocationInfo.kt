/*
 * Holds one reverse-geocoding result: an optional Address plus the queried coordinates, parcelable
 * between Android components.
 */
package location.geocode

import android.location.Address
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GeolocationInfo(
        val address: Address?,
        val longitude: Double,
        val latitude: Double
) : Parcelable
