/*
 * Dagger factory for SystemConfigHolder. get and the static provideSystemConfig both call the
 * module's provider method, and checkNotNullFromProvides throws if that returns null. create is a
 * static alternative to the constructor.
 */
package app.config;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class SystemConfigFactory implements Provider {
  private final AppModule module;

  public SystemConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SystemConfigHolder get() {
    return provideSystemConfig(module);
  }

  public static SystemConfigFactory create(AppModule module) {
    return new SystemConfigFactory(module);
  }

  public static SystemConfigHolder provideSystemConfig(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSystemConfig());
  }
}
