/*
 * Factory that builds a UrlHandler by fetching an EndpointProvider and a SystemConfigHolder from
 * their providers and passing both to the module's provideClient. create only wraps the three
 * inputs, and get does the work on each call.
 */
package web2;

import dagger.internal.DaggerGenerated;

import app.config.SystemConfigHolder;
import app.storage.EndpointProvider;
import javax.inject.Provider;
import app.url.UrlHandler;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class ProvideClientFactory implements Provider {
  private final NetworkModule module;

  private final Provider<EndpointProvider> endpointProvider;

  private final Provider<SystemConfigHolder> systemConfigHolderProvider;

  public ProvideClientFactory(NetworkModule module, Provider<EndpointProvider> endpointProvider,
      Provider<SystemConfigHolder> systemConfigHolderProvider) {
    this.module = module;
    this.endpointProvider = endpointProvider;
    this.systemConfigHolderProvider = systemConfigHolderProvider;
  }

  @Override
  public UrlHandler get() {
    // Nothing is cached here: every get call resolves both providers and asks the module for a
    // fresh handler.
    return provideClient(module, endpointProvider.get(), systemConfigHolderProvider.get());
  }

  public static ProvideClientFactory create(NetworkModule module,
      Provider<EndpointProvider> endpointProvider, Provider<SystemConfigHolder> systemConfigHolderProvider) {
    return new ProvideClientFactory(module, endpointProvider, systemConfigHolderProvider);
  }

  /**
   * A null from the module becomes a NullPointerException at this point, so callers never receive
   * null.
   */
  public static UrlHandler provideClient(NetworkModule instance, EndpointProvider endpointProvider,
      SystemConfigHolder systemConfigHolder) {
    // The module's result passes through Preconditions.checkNotNull before it is returned.
    return Preconditions.checkNotNull(instance.provideClient(endpointProvider, systemConfigHolder));
  }
}
