/*
 * Adds a query parameter to a URL string through Uri's builder. Also turns HTML into styled text
 * after removing paragraph tags, using the legacy Html.fromHtml mode on API 24 and later.
 */
package app.common.util

fun String.appendQueryParameter2(name: String, value: String): String {
    return android.net.Uri.parse(this)
            .buildUpon()
            .appendQueryParameter(name, value)
            .build()
            .toString()
}

fun stripParagraphTags(html: String): CharSequence? {
    val htmlNoTags = html.replace("</p>|<p>".toRegex(), "")

    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        android.text.Html.fromHtml(htmlNoTags, android.text.Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        android.text.Html.fromHtml(htmlNoTags)
    }
}
