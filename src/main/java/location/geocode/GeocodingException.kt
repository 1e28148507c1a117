package location.geocode

/**
 * A reverse geocoding that gave no usable place for the coordinates.
 */
class GeocodingException(message: String?, cause: Throwable? = null) : Exception(message, cause)
