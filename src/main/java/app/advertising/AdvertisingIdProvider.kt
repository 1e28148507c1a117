package app.advertising

import io.reactivex.rxjava3.core.Single

/**
 * Lets callers receive the advertising id without depending on a single implementation.
 */
interface AdvertisingIdProvider {

    /**
     * Gets the advertising id
     */
    fun getAdvertisingId(): Single<String>
}
