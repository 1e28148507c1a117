/*
 * Builds a SportSource for injection from an OkHttpClient and an EndpointConfig, both resolved
 * from providers and passed to DataModule.provideSportSource. The constructor and create only
 * store references. The static provideSportSource does the module call and null check, and get()
 * feeds it freshly resolved inputs.
 */
package com.weltadex.android.data;

import com.weltadex.android.data.microservice.source.streamBet.sport.SportSource;

import dagger.internal.DaggerGenerated;

import dagger.internal.Preconditions;

import app.config.EndpointConfig;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@DaggerGenerated
public final class DataModule_ProvideSportSourceFactory implements Provider<SportSource> {
  private final DataModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<EndpointConfig> envConfigProvider;

  public DataModule_ProvideSportSourceFactory(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<EndpointConfig> envConfigProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.envConfigProvider = envConfigProvider;
  }

  @Override
  public SportSource get() {
    // The client is fetched before the config, and both are fetched again on every call.
    return provideSportSource(module, okHttpClientProvider.get(), envConfigProvider.get());
  }

  public static DataModule_ProvideSportSourceFactory create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<EndpointConfig> envConfigProvider) {
    return new DataModule_ProvideSportSourceFactory(module, okHttpClientProvider, envConfigProvider);
  }

  public static SportSource provideSportSource(DataModule instance, OkHttpClient okHttpClient,
      EndpointConfig envConfig) {
    // A null SportSource from the module leads to NullPointerException.
    return Preconditions.checkNotNull(instance.provideSportSource(okHttpClient, envConfig));
  }
}
