/*
 * Supplies a SubscriptionSource by passing the SubscriptionApi from its provider to
 * DataModule.provideSubscriptionSource. SubscriptionApi is the type that the subscription API
 * factory in this package produces.
 */
package com.weltadex.android.data;

import com.weltadex.android.data.subscription.SubscriptionApi;
import com.weltadex.android.data.subscription.SubscriptionSource;

import dagger.internal.DaggerGenerated;

import dagger.internal.Preconditions;
import javax.inject.Provider;

@DaggerGenerated
public final class DataModule_ProvideSubscriptionSourceFactory implements Provider<SubscriptionSource> {
  private final DataModule module;

  private final Provider<SubscriptionApi> subscriptionApiProvider;

  public DataModule_ProvideSubscriptionSourceFactory(DataModule module,
      Provider<SubscriptionApi> subscriptionApiProvider) {
    this.module = module;
    this.subscriptionApiProvider = subscriptionApiProvider;
  }

  @Override
  public SubscriptionSource get() {
    // Each call resolves an API and builds a source again, because no result is kept.
    return provideSubscriptionSource(module, subscriptionApiProvider.get());
  }

  public static DataModule_ProvideSubscriptionSourceFactory create(DataModule module,
      Provider<SubscriptionApi> subscriptionApiProvider) {
    return new DataModule_ProvideSubscriptionSourceFactory(module, subscriptionApiProvider);
  }

  public static SubscriptionSource provideSubscriptionSource(DataModule instance,
      SubscriptionApi subscriptionApi) {
    // Throws NullPointerException when the module returns null, so injected users always get a
    // source.
    return Preconditions.checkNotNull(instance.provideSubscriptionSource(subscriptionApi));
  }
}
