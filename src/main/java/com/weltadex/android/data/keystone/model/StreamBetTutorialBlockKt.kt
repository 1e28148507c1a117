package com.weltadex.android.data.keystone.model

import app.common.util.stripParagraphTags

// Empty text is returned unchanged; otherwise the converted text without line breaks.
inline fun String.trim(): String {
    // Returns early, so empty text never reaches the conversion.
    if (isEmpty()) return this
    return stripParagraphTags(this).toString().replace("\n", "")
}
