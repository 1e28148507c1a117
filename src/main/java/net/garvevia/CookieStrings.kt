/*
 * Serializes an OkHttp cookie, adding a leading dot to non-host-only domains for RFC 2965 use.
 */
package net.garvevia

import okhttp3.Cookie

fun toRfcString(cookie: Cookie, forObsoleteRfc2965: Boolean): String {
    val text = cookie.toString()
    if (!forObsoleteRfc2965 || cookie.hostOnly()) return text
    return text.replaceFirst("; domain=", "; domain=.")
}
