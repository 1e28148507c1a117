/*
 * Glide application module that routes GlideImagePath models to the OkHttp network loader for
 * image streams and sets the view tag id Glide uses.
 */
package com.weltadex.android.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.teltalix.jalrarex.R;

import java.io.InputStream;

import glide.GlideImagePath;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class CoralGlideModule extends AppGlideModule {

    public CoralGlideModule() {
        // ViewTarget keeps its request under this id rather than the view's plain tag, leaving
        // setTag free.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // One shared factory, so every built loader uses the same client.
        registry.append(GlideImagePath.class, InputStream.class, OkHttpUrlLoader.getSharedFactory());
    }
}
