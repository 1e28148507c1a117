/*
 * Keeps decoded card images for the whole process, shared by every retriever through these static
 * methods.
 */
package com.pribelix.android.sdk.rich.view;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Card images kept in memory by URL: an LRU cache of an eighth of the heap.
 */
public class ImageCache {

    private static final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };

    public static Bitmap getBitmapFromMemCache(String url) {
        return cache.get(url);
    }

    public static void addBitmapToMemoryCache(String url, Bitmap bitmap) {
        // An existing entry is kept, and a second bitmap for the same URL is dropped.
        if (cache.get(url) == null) {
            cache.put(url, bitmap);
        }
    }
}
