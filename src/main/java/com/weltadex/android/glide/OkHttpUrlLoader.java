/*
 * Glide model loader that fetches GlideImagePath images over HTTP with OkHttp. The factory from
 * getSharedFactory is created on first use, and every loader it builds gets the same lazily
 * created OkHttpClient. Each load pairs a GlideUrlKey, used for caching, with an
 * OkHttpStreamFetcher that requests the model's path.
 */
package com.weltadex.android.glide;

import android.net.Uri;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import glide.GlideImagePath;
import com.bumptech.glide.load.Options;
import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements ModelLoader<GlideImagePath, InputStream> {

	private static Factory sharedFactory;

	public static Factory getSharedFactory() {
		if (sharedFactory == null) {
			sharedFactory = new Factory();
		}
		return sharedFactory;
	}

	private final Call.Factory clientFactory;

	/**
	 * Only path is read here; prefix enters the cache key but not the request URL.
	 */
	private Uri toUri(GlideImagePath glideImagePath) {
		return Uri.parse(glideImagePath.path);
	}

	OkHttpUrlLoader(Call.Factory client) {
		clientFactory = client;
	}

	@Override
	public LoadData<InputStream> buildLoadData(@NonNull GlideImagePath model, int width, int height, @NonNull Options options) {
		// The path goes through Uri.parse and back to a string, so the request uses the path as
		// Uri renders it.
		return new LoadData<>(new GlideUrlKey(model), new OkHttpStreamFetcher(clientFactory, new GlideUrl(toUri(model).toString())));
	}

	@Override
	public boolean handles(@NonNull GlideImagePath url) {
		// Only http and https paths pass, so Glide leaves other paths to any other loader
		// registered for this model.
		return URLUtil.isNetworkUrl(url.path);
	}

	public static class Factory implements ModelLoaderFactory<GlideImagePath, InputStream> {

		private static volatile Call.Factory sharedClient;

		private final Call.Factory client;


		public Factory() {
			this(getSharedClient());
		}

		private static Call.Factory getSharedClient() {
			// Double-checked locking; the volatile field makes the assigned client visible to
			// other threads, and the inner check stops a second client being created.
			if (sharedClient == null) {
				synchronized (Factory.class) {
					if (sharedClient == null) {
						sharedClient = new OkHttpClient();
					}
				}
			}
			return sharedClient;
		}

		private Factory(@NonNull Call.Factory client) {
			this.client = client;
		}

		@NonNull
		@Override
		public ModelLoader<GlideImagePath, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
			return new OkHttpUrlLoader(client);
		}

		/**
		 * Does nothing, so the shared client is kept after Glide drops this factory.
		 */
		@Override
		public void teardown() {
		}

	}
}
