/*
 * Dagger factory that makes a BiometricAuthenticationFacade on each get by calling
 * SubscriptionModule's provider method. The static methods let a component call the module without
 * a factory instance.
 */
package dependency;

import com.weltadex.android.biomeric.BiometricAuthenticationFacade;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class BiometricFacadeFactory implements Factory<BiometricAuthenticationFacade> {
  private final SubscriptionModule module;

  public BiometricFacadeFactory(SubscriptionModule module) {
    this.module = module;
  }

  @Override
  public BiometricAuthenticationFacade get() {
    // Nothing is cached, and the module's method creates a new facade each time.
    return provideBiometricAuthenticationFacade(module);
  }

  public static BiometricFacadeFactory create(SubscriptionModule module) {
    return new BiometricFacadeFactory(module);
  }

  public static BiometricAuthenticationFacade provideBiometricAuthenticationFacade(SubscriptionModule instance) {
    // A null from the module fails here with Dagger's provides-method error instead of later.
    return Preconditions.checkNotNullFromProvides(instance.provideBiometricAuthenticationFacade());
  }
}
