/*
 * Supplies the JalvedorTracker binding. Unlike its neighbours, it keeps the AnalyticsModule given
 * at construction, because provideJalvedorTracker is an instance method. get() passes that module,
 * together with a fresh Context lookup, to the static helper. The helper rejects a null tracker
 * with a NullPointerException.
 */
package analytics;

import android.content.Context;

import jalvedor.JalvedorTracker;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class BetslipModuleFactory implements Factory<JalvedorTracker> {
  private final AnalyticsModule module;

  private final Provider<Context> contextProvider;

  public BetslipModuleFactory(AnalyticsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public JalvedorTracker get() {
    return provideJalvedorTracker(module, contextProvider.get());
  }

  public static BetslipModuleFactory create(AnalyticsModule module, Provider<Context> contextProvider) {
    return new BetslipModuleFactory(module, contextProvider);
  }

  public static JalvedorTracker provideJalvedorTracker(AnalyticsModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideJalvedorTracker(context));
  }
}
