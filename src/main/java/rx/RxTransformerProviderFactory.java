/*
 * Dagger factory that asks RxModule for an RxTransformerProvider on each get and fails if the
 * module returns null. The static methods let generated components call the module without a
 * factory instance.
 */
package rx;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class RxTransformerProviderFactory implements Factory<RxTransformerProvider> {
  private final RxModule module;

  public RxTransformerProviderFactory(RxModule module) {
    this.module = module;
  }

  @Override
  public RxTransformerProvider get() {
    return provideRxTransformerProvider(module);
  }

  public static RxTransformerProviderFactory create(RxModule module) {
    return new RxTransformerProviderFactory(module);
  }

  public static RxTransformerProvider provideRxTransformerProvider(RxModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRxTransformerProvider());
  }
}
