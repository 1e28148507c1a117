/*
 * Hands Glide's startup hooks to one CoralGlideModule. Options, component registration and the
 * manifest-parsing choice all go straight to it, no library module is excluded, and the
 * request-manager factory builds GlideRequests instead of plain request managers.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.weltadex.android.glide.CoralGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in the form that Glide's annotation processor generates for the app's
 * {@link CoralGlideModule}: Glide finds it by name at start, and its request-manager factory makes
 * the {@link glide.GlideRequests} that {@link glide.GlideApp#with} hands out.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  /**
   * Created once in the constructor; every override forwards to this same instance.
   */
  private final CoralGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    // The context argument isn't used, because the module is built with no arguments.
    appGlideModule = new CoralGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    // An empty set, so no library module is left out.
    return Collections.emptySet();
  }

  @NonNull
  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // The GlideRequests constructor serves as the factory, so every request manager Glide creates
    // is a GlideRequests.
    return glide.GlideRequests::new;
  }
}
