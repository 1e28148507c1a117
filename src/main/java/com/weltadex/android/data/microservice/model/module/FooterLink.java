/*
 * Pairs a footer label with a link string, reports whether both are non-empty, and turns the link
 * into a usable URL string by parsing it with java.net.URI.
 */
package com.weltadex.android.data.microservice.model.module;

import androidx.annotation.Nullable;

import java.net.URI;

import timber.log.Timber;

public class FooterLink {
    public static final FooterLink EMPTY = new FooterLink("", "");
    private final String mText;
    private final String mUrl;

    public FooterLink(final String text, final String url) {
        mText = text;
        mUrl = url;
    }

    @Nullable
    private URI createURI() {
        try {
            return URI.create(mUrl);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * An unparseable link is logged through Timber and gives "". An absolute one comes back as
     * URI.toString(), and a relative link with a leading slash loses that slash, so "/help"
     * becomes "help". Any other relative link returns unchanged.
     */
    public String getUrl() {
        final URI uri = createURI();
        if (uri == null) {
            return "";
        } else if (uri.isAbsolute()) {
            return uri.toString();
        } else if (uri.toString().startsWith("/")){
            return mUrl.substring(1);
        } else {
            return uri.toString();
        }
    }

    public String getText() {
        return mText;
    }

    public boolean isAvailable() {
        return !mText.isEmpty() && !mUrl.isEmpty();
    }
}
