/*
 * Dagger factory for the Context binding: each get() calls AppModule.provideContext afresh and
 * keeps no instance, and Preconditions.checkNotNull throws if the module returns null. The static
 * method can be called with a module directly, without a factory object.
 */
package app.resources2;

import android.content.Context;

import dagger.internal.DaggerGenerated;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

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
    return Preconditions.checkNotNull(module.provideContext());
  }

  @Override
  public Context get() {
    return provideContext(module);
  }
}
