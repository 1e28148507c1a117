/*
 * Each task serves one URL. The background step checks ImageCache, downloads on a miss and caches
 * only successful decodes, and onPostExecute then gives the bitmap or null to the ImageHandler on
 * the main thread. CardImageRetrieverPreLoad reuses download.
 */
package com.pribelix.android.sdk.rich.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.pribelix.android.sdk.internal.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches a card image by URL off the main thread (from the memory cache when it is there) and
 * hands it, or null on failure, to the handler on the main thread.
 */
public class CardImageRetriever extends AsyncTask<String, Void, Bitmap> {

	public interface ImageHandler {
		void onReceivedImage(Bitmap bitmap);
	}

	private final ImageHandler handler;

	public CardImageRetriever(ImageHandler handler) {
		this.handler = handler;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		// Only the first URL passed to execute is used.
		Bitmap bitmap = ImageCache.getBitmapFromMemCache(urls[0]);
		if (bitmap == null) {
			bitmap = download(urls[0]);
			if (bitmap != null) {
				// Failures are not cached, so a later request for the same URL tries the network
				// again.
				ImageCache.addBitmapToMemoryCache(urls[0], bitmap);
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		handler.onReceivedImage(bitmap);
	}

	static Bitmap download(String url) {
		try (InputStream in = new URL(url).openStream()) {
			// decodeStream returns null for data it can't decode, and the handler gets that null
			// just as it would for a network failure.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// Malformed URLs end here too, since MalformedURLException is an IOException.
			Logger.w("OLRichLibrary: card image not loaded from " + url + ": " + e);
			return null;
		}
	}
}
