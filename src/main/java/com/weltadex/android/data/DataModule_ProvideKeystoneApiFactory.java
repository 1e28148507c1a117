/*
 * Builds a KeystoneApi for injection from an EndpointConfig and an OkHttpClient, which are read
 * from providers and passed to DataModule.provideKeystoneApi. The constructor and create only
 * store references. get() resolves the two providers and delegates to the static
 * provideKeystoneApi, which can also be used on its own and rejects a null result.
 */
package com.weltadex.android.data;

import com.weltadex.android.data.keystone.KeystoneApi;

import dagger.internal.DaggerGenerated;

import dagger.internal.Preconditions;

import app.config.EndpointConfig;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@DaggerGenerated
public final class DataModule_ProvideKeystoneApiFactory implements Provider<KeystoneApi> {
  private final DataModule module;

  private final Provider<EndpointConfig> envConfigHolderProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public DataModule_ProvideKeystoneApiFactory(DataModule module,
      Provider<EndpointConfig> envConfigHolderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.envConfigHolderProvider = envConfigHolderProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public KeystoneApi get() {
    // Here the config is fetched before the client, the reverse of the free-bets factory, to
    // follow provideKeystoneApi's parameter order.
    return provideKeystoneApi(module, envConfigHolderProvider.get(), okHttpClientProvider.get());
  }

  public static DataModule_ProvideKeystoneApiFactory create(DataModule module,
      Provider<EndpointConfig> envConfigHolderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new DataModule_ProvideKeystoneApiFactory(module, envConfigHolderProvider, okHttpClientProvider);
  }

  public static KeystoneApi provideKeystoneApi(DataModule instance, EndpointConfig envConfigHolder,
      OkHttpClient okHttpClient) {
    // A null KeystoneApi from the module causes NullPointerException here.
    return Preconditions.checkNotNull(instance.provideKeystoneApi(envConfigHolder, okHttpClient));
  }
}
