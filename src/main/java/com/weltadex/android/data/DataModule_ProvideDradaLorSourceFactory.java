/*
 * Wraps DataModule.provideDradaLorSource as a Provider, so injection can ask for the source
 * without knowing how the module builds it.
 */
package com.weltadex.android.data;

import com.weltadex.android.data.freebets.DradaLorSource;
import com.weltadex.android.data.freebets.FreeBetsApi;

import dagger.internal.DaggerGenerated;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides a DradaLorSource built by the module from the FreeBetsApi that the injected provider
 * returns.
 */
@DaggerGenerated
public final class DataModule_ProvideDradaLorSourceFactory implements Provider<DradaLorSource> {
  private final DataModule module;

  private final Provider<FreeBetsApi> freeBetsApiProvider;

  public DataModule_ProvideDradaLorSourceFactory(DataModule module,
      Provider<FreeBetsApi> freeBetsApiProvider) {
    this.module = module;
    this.freeBetsApiProvider = freeBetsApiProvider;
  }

  @Override
  public DradaLorSource get() {
    // Each call asks freeBetsApiProvider for an API and then calls the module. No result is
    // stored, so repeated calls repeat both steps.
    return provideDradaLorSource(module, freeBetsApiProvider.get());
  }

  public static DataModule_ProvideDradaLorSourceFactory create(DataModule module,
      Provider<FreeBetsApi> freeBetsApiProvider) {
    return new DataModule_ProvideDradaLorSourceFactory(module, freeBetsApiProvider);
  }

  public static DradaLorSource provideDradaLorSource(DataModule instance, FreeBetsApi freeBetsApi) {
    // A null from the module raises NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNull(instance.provideDradaLorSource(freeBetsApi));
  }
}
