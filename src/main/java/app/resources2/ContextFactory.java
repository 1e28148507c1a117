package app.resources2;

import android.content.Context;

import dagger.internal.DaggerGenerated;

import app.inject.Factory;
import app.util.Preconditions2;

/**
 * No instance is kept here; each get() asks the module for the context again.
 */
@DaggerGenerated
public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(AppModule module) {
    return Preconditions2.checkNotNull(module.provideContext());
  }

  @Override
  public Context get() {
    return provideContext(module);
  }
}
