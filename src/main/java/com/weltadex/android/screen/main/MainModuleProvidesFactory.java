/*
 * Supplies MainView by calling provideView on the module each time get() runs, with no caching of
 * its own; checkNotNullFromProvides throws NullPointerException if provideView returns null.
 */
package com.weltadex.android.screen.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainModuleProvidesFactory implements Provider<MainView> {
  private final MainViewModule module;

  @SuppressWarnings("deprecation")
  public MainModuleProvidesFactory(MainViewModule module) {
    this.module = module;
  }

  @Override
  public MainView get() {
    return provideNavigation(module);
  }

  public static MainModuleProvidesFactory create(MainViewModule module) {
    return new MainModuleProvidesFactory(module);
  }

  // Static so the same module call can run without a factory instance.
  public static MainView provideNavigation(MainViewModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideView());
  }
}
