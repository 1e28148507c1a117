/*
 * Produces the EndpointProvider binding on request by forwarding to
 * AppModule.provideEndpointProvider. create() and the constructor only store the module, and the
 * work happens in get(), which throws rather than hand out null.
 */
package app.resources2;

import dagger.internal.DaggerGenerated;

import dagger.internal.Factory;
import app.storage.EndpointProvider;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class ProvideEndpointProviderFactory implements Factory<EndpointProvider> {
  private final AppModule module;

  public ProvideEndpointProviderFactory(AppModule module) {
    this.module = module;
  }

  public static ProvideEndpointProviderFactory create(AppModule module) {
    return new ProvideEndpointProviderFactory(module);
  }

  public static EndpointProvider provideEndpointProvider(AppModule module) {
    return Preconditions.checkNotNull(module.provideEndpointProvider());
  }

  @Override
  public EndpointProvider get() {
    return provideEndpointProvider(module);
  }
}
