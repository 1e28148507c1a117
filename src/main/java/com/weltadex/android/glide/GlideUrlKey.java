/*
 * Cache key for a GlideImagePath: equality and hash code go to the wrapped path object, while the
 * disk cache digest gets prefix and path joined into one string.
 */
package com.weltadex.android.glide;

import java.security.MessageDigest;

import glide.GlideImagePath;
import com.bumptech.glide.load.Key;

class GlideUrlKey implements Key {

    private final GlideImagePath glideUrl;

    public GlideUrlKey(GlideImagePath url) {
        glideUrl = url;
    }

    /**
     * Filled on the first digest update and reused afterwards.
     */
    private byte[] cachedBytes;

    private byte[] getCacheKeyBytes() {
        if (cachedBytes == null) {
            // Encoded with Glide's key charset, so the same prefix and path always give the same
            // digest bytes.
            cachedBytes = buildCacheKey().getBytes(Key.CHARSET);
        }
        return cachedBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GlideUrlKey key = (GlideUrlKey) o;

        return glideUrl != null ? glideUrl.equals(key.glideUrl) : key.glideUrl == null;
    }

    private String buildCacheKey() {
        return glideUrl.prefix + glideUrl.path;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getCacheKeyBytes());
    }

    @Override
    public int hashCode() {
        return glideUrl != null ? glideUrl.hashCode() : 0;
    }
}
