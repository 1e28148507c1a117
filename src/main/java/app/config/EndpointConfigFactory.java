/*
 * Dagger factory for EndpointConfig. get and the static provideEndpointConfig both call the
 * module's provider method, and checkNotNullFromProvides throws if that returns null. create is a
 * static alternative to the constructor.
 */
package app.config;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class EndpointConfigFactory implements Provider {
  private final AppModule module;

  public EndpointConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public EndpointConfig get() {
    return provideEndpointConfig(module);
  }

  public static EndpointConfigFactory create(AppModule module) {
    return new EndpointConfigFactory(module);
  }

  public static EndpointConfig provideEndpointConfig(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideEndpointConfig());
  }
}
