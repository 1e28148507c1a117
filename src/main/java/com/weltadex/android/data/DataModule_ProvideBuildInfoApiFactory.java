/*
 * Adapts DataModule.provideBuildInfoApi to a javax.inject Provider. get() reads the client and
 * UrlHandler providers, then calls the static method, which DaggerAppComponent's
 * createBuildInfoApi also calls directly. No instance is kept, so each call builds a new
 * Retrofit-backed API.
 */
package com.weltadex.android.data;

import com.weltadex.android.data.buildInfo.BuildInfoApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import app.url.UrlHandler;

@DaggerGenerated
public final class DataModule_ProvideBuildInfoApiFactory implements Provider<BuildInfoApi> {
  private final DataModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<UrlHandler> urlHandlerProvider;

  public DataModule_ProvideBuildInfoApiFactory(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<UrlHandler> urlHandlerProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.urlHandlerProvider = urlHandlerProvider;
  }

  @Override
  public BuildInfoApi get() {
    // Reading urlHandlerProvider on every call means each new API uses the UrlHandler's current
    // build-info URL.
    return provideBuildInfoApi(module, okHttpClientProvider.get(), urlHandlerProvider.get());
  }

  public static DataModule_ProvideBuildInfoApiFactory create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<UrlHandler> urlHandlerProvider) {
    return new DataModule_ProvideBuildInfoApiFactory(module, okHttpClientProvider, urlHandlerProvider);
  }

  public static BuildInfoApi provideBuildInfoApi(DataModule instance, OkHttpClient okHttpClient,
      UrlHandler urlHandler) {
    // A null returned by the module method becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideBuildInfoApi(okHttpClient, urlHandler));
  }
}
