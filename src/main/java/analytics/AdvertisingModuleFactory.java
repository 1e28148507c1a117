/*
 * Supplies an AdvertisingIdProvider to the dependency graph. get() takes a Context from the
 * injected provider on every call and passes it to AnalyticsModule.provideAdvertisingIdProvider.
 * The static provide method turns a null result into a NullPointerException through
 * Preconditions.checkNotNullFromProvides. The factory keeps no instance, so each get() builds a
 * new provider.
 */
package analytics;

import android.content.Context;

import app.advertising.AdvertisingIdProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class AdvertisingModuleFactory implements Factory<AdvertisingIdProvider> {
  private final Provider<Context> contextProvider;

  public AdvertisingModuleFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AdvertisingIdProvider get() {
    return provideAdvertisingIdProvider(contextProvider.get());
  }

  public static AdvertisingModuleFactory create(Provider<Context> contextProvider) {
    return new AdvertisingModuleFactory(contextProvider);
  }

  public static AdvertisingIdProvider provideAdvertisingIdProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.provideAdvertisingIdProvider(context));
  }
}
