/*
 * Data binding adapter for the image attribute that loads a URL string into an ImageView through
 * Glide, wrapped as GlideImagePath for the custom network loader.
 */
package com.weltadex.android.screen;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.BindingAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltalix.jalrarex.R;

import glide.GlideApp;
import glide.GlideImagePath;

public abstract class ImageBindingAdapters extends androidx.databinding.BaseObservable {

	@BindingAdapter("image")
	public static void loadImage(ImageView target, String url) {
		// Null or empty URLs leave the view unchanged, including any image it already shows.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Disk and memory caches are both skipped, so each bind fetches the image again.
		GlideApp.with(target.getContext())
				.load(new GlideImagePath(url))
				.placeholder(AppCompatResources.getDrawable(target.getContext(), R.drawable.ic_default_silk))
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.skipMemoryCache(true)
				.into(target);
	}
}
