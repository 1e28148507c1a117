/*
 * Supplies a KeystoneSource to injection by combining a KeystoneApi and a ConnectionHelper from
 * their providers through DataModule.provideKeystoneSource. Its input type is the one that
 * DataModule_ProvideKeystoneApiFactory produces. The constructor and create only store references.
 * get() does the work through the static provideKeystoneSource, which adds a null check.
 */
package com.weltadex.android.data;

import com.weltadex.android.data.keystone.KeystoneApi;
import com.weltadex.android.data.keystone.KeystoneSource;

import dagger.internal.DaggerGenerated;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.connection.ConnectionHelper;

@DaggerGenerated
public final class DataModule_ProvideKeystoneSourceFactory implements Provider<KeystoneSource> {
  private final DataModule module;

  private final Provider<KeystoneApi> keystoneApiProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  public DataModule_ProvideKeystoneSourceFactory(DataModule module,
      Provider<KeystoneApi> keystoneApiProvider,
      Provider<ConnectionHelper> connectionHelperProvider) {
    this.module = module;
    this.keystoneApiProvider = keystoneApiProvider;
    this.connectionHelperProvider = connectionHelperProvider;
  }

  @Override
  public KeystoneSource get() {
    // Nothing is cached: every call fetches the API and then the helper, left to right, before
    // building a source.
    return provideKeystoneSource(module, keystoneApiProvider.get(), connectionHelperProvider.get());
  }

  public static DataModule_ProvideKeystoneSourceFactory create(DataModule module,
      Provider<KeystoneApi> keystoneApiProvider,
      Provider<ConnectionHelper> connectionHelperProvider) {
    return new DataModule_ProvideKeystoneSourceFactory(module, keystoneApiProvider, connectionHelperProvider);
  }

  public static KeystoneSource provideKeystoneSource(DataModule instance, KeystoneApi keystoneApi,
      ConnectionHelper connectionHelper) {
    // The module must return non-null, otherwise NullPointerException is thrown.
    return Preconditions.checkNotNull(instance.provideKeystoneSource(keystoneApi, connectionHelper));
  }
}
