/*
 * Dagger factory for AppPreferences that forwards every get() to AppModule.provideAppPreferences
 * through the static helper. It caches nothing itself, so one-instance behaviour depends on how
 * the component scopes it, and a null from the module is rejected by Preconditions.checkNotNull.
 */
package app.resources2;

import dagger.internal.DaggerGenerated;

import dagger.internal.Factory;
import app.storage.AppPreferences;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class ProvideAppPreferencesFactory implements Factory<AppPreferences> {
  private final AppModule module;

  public ProvideAppPreferencesFactory(AppModule module) {
    this.module = module;
  }

  public static ProvideAppPreferencesFactory create(AppModule module) {
    return new ProvideAppPreferencesFactory(module);
  }

  public static AppPreferences provideAppPreferences(AppModule module) {
    return Preconditions.checkNotNull(module.provideAppPreferences());
  }

  @Override
  public AppPreferences get() {
    return provideAppPreferences(module);
  }
}
