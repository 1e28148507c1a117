/*
 * Builds a VirtualSource for injection from an OkHttpClient and an EndpointConfig, resolved from
 * providers and passed to DataModule.provideVirtualSource. The constructor and create only keep
 * references. The static provideVirtualSource holds the module call and null check, and get()
 * supplies it with inputs fetched anew on every call.
 */
package com.weltadex.android.data;

import com.weltadex.android.data.microservice.source.streamBet.virtual.VirtualSource;

import dagger.internal.DaggerGenerated;

import dagger.internal.Preconditions;

import app.config.EndpointConfig;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@DaggerGenerated
public final class DataModule_ProvideVirtualSourceFactory implements Provider<VirtualSource> {
  private final DataModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<EndpointConfig> envConfigProvider;

  public DataModule_ProvideVirtualSourceFactory(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<EndpointConfig> envConfigProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.envConfigProvider = envConfigProvider;
  }

  @Override
  public VirtualSource get() {
    // The client is fetched before the config. The order comes from Java's left-to-right
    // evaluation of arguments.
    return provideVirtualSource(module, okHttpClientProvider.get(), envConfigProvider.get());
  }

  public static DataModule_ProvideVirtualSourceFactory create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<EndpointConfig> envConfigProvider) {
    return new DataModule_ProvideVirtualSourceFactory(module, okHttpClientProvider, envConfigProvider);
  }

  public static VirtualSource provideVirtualSource(DataModule instance, OkHttpClient okHttpClient,
      EndpointConfig envConfig) {
    // A null result from the module raises NullPointerException.
    return Preconditions.checkNotNull(instance.provideVirtualSource(okHttpClient, envConfig));
  }
}
