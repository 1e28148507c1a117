/*
 * Builds a FreeBetsApi for injection from an OkHttpClient and an EndpointConfig, both taken from
 * providers and passed to DataModule.provideFreeBetsApi. The constructor and create only store the
 * module and the providers. get() resolves the providers and delegates to the static
 * provideFreeBetsApi, which adds a null check and can also be called without a factory.
 */
package com.weltadex.android.data;

import com.weltadex.android.data.freebets.FreeBetsApi;

import dagger.internal.DaggerGenerated;

import dagger.internal.Preconditions;

import app.config.EndpointConfig;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@DaggerGenerated
public final class DataModule_ProvideFreeBetsApiFactory implements Provider<FreeBetsApi> {
  private final DataModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<EndpointConfig> envConfigHolderProvider;

  public DataModule_ProvideFreeBetsApiFactory(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<EndpointConfig> envConfigHolderProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.envConfigHolderProvider = envConfigHolderProvider;
  }

  @Override
  public FreeBetsApi get() {
    // The client is fetched before the config, matching the module method's parameter order. Both
    // are fetched again on every call.
    return provideFreeBetsApi(module, okHttpClientProvider.get(), envConfigHolderProvider.get());
  }

  public static DataModule_ProvideFreeBetsApiFactory create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<EndpointConfig> envConfigHolderProvider) {
    return new DataModule_ProvideFreeBetsApiFactory(module, okHttpClientProvider, envConfigHolderProvider);
  }

  public static FreeBetsApi provideFreeBetsApi(DataModule instance, OkHttpClient okHttpClient,
      EndpointConfig envConfigHolder) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNull(instance.provideFreeBetsApi(okHttpClient, envConfigHolder));
  }
}
