/*
 * Supplies an OkHttpClient to injection by passing the Context from its provider to
 * DataModule.provideOkHttpClient and rejecting a null result.
 */
package com.weltadex.android.data;

import android.content.Context;

import dagger.internal.DaggerGenerated;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

@DaggerGenerated
public final class DataModule_ProvideOkHttpClientFactory implements Provider<OkHttpClient> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public DataModule_ProvideOkHttpClientFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // A fresh Context lookup and module call happen on each get(), because this class keeps no
    // instance.
    return provideOkHttpClient(module, contextProvider.get());
  }

  public static DataModule_ProvideOkHttpClientFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideOkHttpClientFactory(module, contextProvider);
  }

  public static OkHttpClient provideOkHttpClient(DataModule instance, Context context) {
    // Throws NullPointerException if the module returns no client.
    return Preconditions.checkNotNull(instance.provideOkHttpClient(context));
  }
}
