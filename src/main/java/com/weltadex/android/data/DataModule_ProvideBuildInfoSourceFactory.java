/*
 * Supplies a BuildInfoSource to dependency injection by taking a BuildInfoApi and a
 * ConnectionHelper from their providers and handing both to DataModule.provideBuildInfoSource. The
 * constructor and create only store the module and the two providers. The work is done in get(),
 * which calls the static provideBuildInfoSource, and that method can also be called directly
 * without a factory.
 */
package com.weltadex.android.data;

import com.weltadex.android.data.buildInfo.BuildInfoApi;
import com.weltadex.android.data.buildInfo.BuildInfoSource;

import dagger.internal.DaggerGenerated;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.connection.ConnectionHelper;

@DaggerGenerated
public final class DataModule_ProvideBuildInfoSourceFactory implements Provider<BuildInfoSource> {
  private final DataModule module;

  private final Provider<BuildInfoApi> buildInfoApiProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  public DataModule_ProvideBuildInfoSourceFactory(DataModule module,
      Provider<BuildInfoApi> buildInfoApiProvider,
      Provider<ConnectionHelper> connectionHelperProvider) {
    this.module = module;
    this.buildInfoApiProvider = buildInfoApiProvider;
    this.connectionHelperProvider = connectionHelperProvider;
  }

  @Override
  public BuildInfoSource get() {
    // This class caches nothing, so each call fetches both dependencies again, the API first
    // because Java evaluates arguments left to right.
    return provideBuildInfoSource(module, buildInfoApiProvider.get(), connectionHelperProvider.get());
  }

  public static DataModule_ProvideBuildInfoSourceFactory create(DataModule module,
      Provider<BuildInfoApi> buildInfoApiProvider,
      Provider<ConnectionHelper> connectionHelperProvider) {
    return new DataModule_ProvideBuildInfoSourceFactory(module, buildInfoApiProvider, connectionHelperProvider);
  }

  public static BuildInfoSource provideBuildInfoSource(DataModule instance,
      BuildInfoApi buildInfoApi, ConnectionHelper connectionHelper) {
    // If the module returns null, checkNotNull throws NullPointerException, so get() never returns
    // null.
    return Preconditions.checkNotNull(instance.provideBuildInfoSource(buildInfoApi, connectionHelper));
  }
}
