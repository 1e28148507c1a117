/*
 * Supplies the MeasurementManager, which needs no inputs. get() and the static method both call
 * AnalyticsModule.provideMeasurementManager and reject a null result. Nothing is cached here, so
 * each get() yields a new manager.
 */
package analytics;

import measurement.MeasurementManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class BettingCacheModuleFactory implements Factory<MeasurementManager> {
  public BettingCacheModuleFactory() {
  }

  @Override
  public MeasurementManager get() {
    return provideMeasurementManager();
  }

  public static BettingCacheModuleFactory create() {
    return new BettingCacheModuleFactory();
  }

  public static MeasurementManager provideMeasurementManager() {
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.provideMeasurementManager());
  }
}
