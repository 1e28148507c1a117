/*
 * Adapts EndpointModule.provideEndpointSource to a Provider. Each get fetches a context from the
 * given provider, asks the module for an EndpointSource, and rejects a null result.
 */
package app.endpoint.di;

import android.content.Context;

import com.weltadex.android.data.endpoint.EndpointSource;

import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

import dagger.internal.Preconditions;

@DaggerGenerated
public final class EndpointSourceFactory implements Provider<EndpointSource> {
  private final EndpointModule module;

  private final Provider<Context> contextProvider;

  public EndpointSourceFactory(EndpointModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public EndpointSource get() {
    // The context is fetched again on every call; nothing is cached at this level.
    return provideEndpointSource(module, contextProvider.get());
  }

  public static EndpointSourceFactory create(EndpointModule module,
      Provider<Context> contextProvider) {
    return new EndpointSourceFactory(module, contextProvider);
  }

  public static EndpointSource provideEndpointSource(EndpointModule instance, Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideEndpointSource(context));
  }
}
