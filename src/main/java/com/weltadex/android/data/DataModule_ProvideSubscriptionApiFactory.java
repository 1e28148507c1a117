/*
 * Builds a SubscriptionApi for injection from an OkHttpClient and an EndpointConfig, both taken
 * from providers and handed to DataModule.provideSubscriptionApi. The constructor and create only
 * record the module and providers. get() resolves the providers each time and delegates to the
 * static provideSubscriptionApi, which can be called without a factory and refuses a null result.
 */
package com.weltadex.android.data;

import com.weltadex.android.data.subscription.SubscriptionApi;

import dagger.internal.DaggerGenerated;

import dagger.internal.Preconditions;

import app.config.EndpointConfig;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@DaggerGenerated
public final class DataModule_ProvideSubscriptionApiFactory implements Provider<SubscriptionApi> {
  private final DataModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<EndpointConfig> envConfigHolderProvider;

  public DataModule_ProvideSubscriptionApiFactory(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<EndpointConfig> envConfigHolderProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.envConfigHolderProvider = envConfigHolderProvider;
  }

  @Override
  public SubscriptionApi get() {
    // The client is resolved first and the config second, matching the module method's parameters.
    return provideSubscriptionApi(module, okHttpClientProvider.get(), envConfigHolderProvider.get());
  }

  public static DataModule_ProvideSubscriptionApiFactory create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<EndpointConfig> envConfigHolderProvider) {
    return new DataModule_ProvideSubscriptionApiFactory(module, okHttpClientProvider, envConfigHolderProvider);
  }

  public static SubscriptionApi provideSubscriptionApi(DataModule instance, OkHttpClient okHttpClient,
      EndpointConfig envConfigHolder) {
    // NullPointerException is thrown here if the module yields null.
    return Preconditions.checkNotNull(instance.provideSubscriptionApi(okHttpClient, envConfigHolder));
  }
}
