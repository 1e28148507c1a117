/*
 * Adds one query parameter through Android's Uri builder. Parameters already in the URL stay, and
 * a repeated key is appended rather than replaced.
 */
package util

import android.net.Uri

object UrlUtils {

    /**
     * The url with the query parameter key=value added (encoded).
     */
    @JvmStatic
    fun addQueryParameter(url: String, key: String, value: String): String =
        Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString()
}
