/*
 * Goes through the messages one after another on one background thread. Each message gets its
 * image from RichMessageUtility, or else through CardImageRetriever.download, and a downloaded
 * image is saved back. onPreLoad fires once at the end, whether or not each image was found.
 */
package com.pribelix.android.sdk.rich.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.pribelix.android.sdk.rich.RichMessage;
import com.pribelix.android.sdk.rich.RichMessageUtility;

/**
 * Makes the card images of the given messages ready before they are shown: each comes from the
 * memory cache or the inbox database, else is downloaded and saved to both. Then the handler runs
 * on the main thread.
 */
public class CardImageRetrieverPreLoad extends AsyncTask<RichMessage, Void, Void> {

	public interface ImagePreloadHandler {
		void onPreLoad();
	}

	private final ImagePreloadHandler handler;
	private final Context context;

	public CardImageRetrieverPreLoad(ImagePreloadHandler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	protected Void doInBackground(RichMessage... messages) {
		// Built inside the background step, so its lookups and saves run off the main thread; one
		// instance serves the whole batch.
		RichMessageUtility utility = new RichMessageUtility(context);
		for (RichMessage message : messages) {
			Bitmap bitmap = utility.getImageForMessage(message);
			if (bitmap == null) {
				// A failed download leaves that message without an image and is not retried in
				// this batch.
				bitmap = CardImageRetriever.download(message.getCardImageUrl());
				if (bitmap != null) {
					utility.saveImageForMessage(message, bitmap);
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs even if every download failed, and the handler is given no count of failures.
		handler.onPreLoad();
	}
}
