/*
 * Adapts DataModule.provideBettingSource to a javax.inject Provider. get() reads the client and
 * config providers and calls the static method, which DaggerAppComponent also calls directly.
 * Nothing is cached here, so every call yields a new BettingSource.
 */
package com.weltadex.android.data;

import com.weltadex.android.data.microservice.source.betting.BettingSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import app.config.EndpointConfig;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@DaggerGenerated
public final class DataModule_ProvideBettingSourceFactory implements Provider<BettingSource> {
  private final DataModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<EndpointConfig> envConfigProvider;

  public DataModule_ProvideBettingSourceFactory(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<EndpointConfig> envConfigProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.envConfigProvider = envConfigProvider;
  }

  @Override
  public BettingSource get() {
    // Both providers are read again on every call; any caching belongs to them, not to this
    // factory.
    return provideBettingSource(module, okHttpClientProvider.get(), envConfigProvider.get());
  }

  public static DataModule_ProvideBettingSourceFactory create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<EndpointConfig> envConfigProvider) {
    return new DataModule_ProvideBettingSourceFactory(module, okHttpClientProvider, envConfigProvider);
  }

  public static BettingSource provideBettingSource(DataModule instance, OkHttpClient okHttpClient,
      EndpointConfig config) {
    // Throws NullPointerException when the module method returns null, so callers never receive a
    // null source.
    return Preconditions.checkNotNullFromProvides(instance.provideBettingSource(okHttpClient, config));
  }
}
