/*
 * Wraps EndpointModule.providePresenter as a Provider, so each get returns the single listener
 * held by the module.
 */
package app.endpoint.di;

import app.endpoint.EndpointListener;

import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

import dagger.internal.Preconditions;

@DaggerGenerated
public final class PresenterFactory implements Provider<EndpointListener> {
  private final EndpointModule module;

  public PresenterFactory(EndpointModule module) {
    this.module = module;
  }

  @Override
  public EndpointListener get() {
    return providePresenter(module);
  }

  public static PresenterFactory create(EndpointModule module) {
    return new PresenterFactory(module);
  }

  public static EndpointListener providePresenter(EndpointModule instance) {
    // Throws NullPointerException if the module holds a null listener, because the @NonNull on the
    // module constructor is not checked at runtime.
    return Preconditions.checkNotNullFromProvides(instance.providePresenter());
  }
}
