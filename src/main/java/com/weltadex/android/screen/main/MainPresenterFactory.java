/*
 * Builds MainPresenter instances from nine providers handed over once at construction. Each get()
 * resolves five of them right away, wraps the other four in fresh Lazy handles, and passes all
 * nine to newInstance in the MainPresenter constructor's order. Nothing is cached here, so every
 * get() yields a new presenter.
 */
package com.weltadex.android.screen.main;

import com.weltadex.android.data.buildInfo.BuildInfoSource;
import com.weltadex.android.data.keystone.KeystoneSource;
import com.weltadex.android.data.subscription.SubscriptionSource;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;

import app.config.EndpointConfig;

import app.advertising.AdvertisingIdProvider;

import javax.inject.Provider;

import location.geocode.ReverseGeocoder;

import rx.RxTransformerProvider;

import app.url.UrlHandler;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainPresenterFactory implements Provider<MainPresenter> {
  // The providers are kept rather than their values, so each get() asks them again for current
  // instances.
  private final Provider<BuildInfoSource> buildInfoSourceProvider;

  private final Provider<EndpointConfig> envConfigHolderProvider;

  private final Provider<UrlHandler> urlHandlerProvider;

  private final Provider<SubscriptionSource> subscriptionSourceProvider;

  private final Provider<RxTransformerProvider> rxTransformerProvider;

  private final Provider<KeystoneSource> keystoneSourceProvider;

  private final Provider<ReverseGeocoder> wcServiceProvider;

  private final Provider<AdvertisingIdProvider> sessionProvider;

  private final Provider<MainView> navigationProvider;

  public MainPresenterFactory(Provider<BuildInfoSource> buildInfoSourceProvider,
      Provider<EndpointConfig> envConfigHolderProvider, Provider<UrlHandler> urlHandlerProvider,
      Provider<SubscriptionSource> subscriptionSourceProvider,
      Provider<RxTransformerProvider> rxTransformerProvider,
      Provider<KeystoneSource> keystoneSourceProvider, Provider<ReverseGeocoder> wcServiceProvider,
      Provider<AdvertisingIdProvider> sessionProvider, Provider<MainView> navigationProvider) {
    this.buildInfoSourceProvider = buildInfoSourceProvider;
    this.envConfigHolderProvider = envConfigHolderProvider;
    this.urlHandlerProvider = urlHandlerProvider;
    this.subscriptionSourceProvider = subscriptionSourceProvider;
    this.rxTransformerProvider = rxTransformerProvider;
    this.keystoneSourceProvider = keystoneSourceProvider;
    this.wcServiceProvider = wcServiceProvider;
    this.sessionProvider = sessionProvider;
    this.navigationProvider = navigationProvider;
  }

  @Override
  public MainPresenter get() {
    // Example: two get() calls invoke buildInfoSourceProvider.get() twice and produce two
    // presenters with separate Lazy handles, so each presenter fetches SubscriptionSource,
    // KeystoneSource, ReverseGeocoder and AdvertisingIdProvider at most once, on its own first
    // use. A null provider given to the constructor surfaces here as NullPointerException.
    return newInstance(buildInfoSourceProvider.get(), envConfigHolderProvider.get(), urlHandlerProvider.get(), DoubleCheck.lazy(subscriptionSourceProvider), rxTransformerProvider.get(), DoubleCheck.lazy(keystoneSourceProvider), DoubleCheck.lazy(wcServiceProvider), DoubleCheck.lazy(sessionProvider), navigationProvider.get());
  }

  // Same as the constructor; no argument is checked for null.
  public static MainPresenterFactory create(
      Provider<BuildInfoSource> buildInfoSourceProvider,
      Provider<EndpointConfig> envConfigHolderProvider,
      Provider<UrlHandler> urlHandlerProvider,
      Provider<SubscriptionSource> subscriptionSourceProvider,
      Provider<RxTransformerProvider> rxTransformerProvider,
      Provider<KeystoneSource> keystoneSourceProvider,
      Provider<ReverseGeocoder> wcServiceProvider,
      Provider<AdvertisingIdProvider> sessionProvider,
      Provider<MainView> navigationProvider) {
    return new MainPresenterFactory(buildInfoSourceProvider, envConfigHolderProvider, urlHandlerProvider, subscriptionSourceProvider, rxTransformerProvider, keystoneSourceProvider, wcServiceProvider, sessionProvider, navigationProvider);
  }

  // Builds a presenter from values already resolved; the four Lazy parameters stay unresolved
  // until MainPresenter calls get() on them.
  public static MainPresenter newInstance(BuildInfoSource buildInfoSource,
      EndpointConfig envConfigHolder, UrlHandler urlHandler,
      Lazy<SubscriptionSource> subscriptionSource,
      RxTransformerProvider rxTransformerProvider,
      Lazy<KeystoneSource> keystoneSource, Lazy<ReverseGeocoder> wcService,
      Lazy<AdvertisingIdProvider> session, MainView navigation) {
    return new MainPresenter(buildInfoSource, envConfigHolder, urlHandler, subscriptionSource, rxTransformerProvider, keystoneSource, wcService, session, navigation);
  }
}
