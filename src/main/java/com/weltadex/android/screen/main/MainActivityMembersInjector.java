/*
 * Static setters that each write one dependency into a field of a BaseMainActivity, called in turn
 * by the component's injectMainActivity. Each method stores exactly what it receives with no null
 * check or resolution, so the caller decides whether a field gets a Lazy or a resolved instance.
 * Twelve fields take a Lazy the activity must call get() on; urlHandler and rxTransformerProvider
 * take plain values.
 */
package com.weltadex.android.screen.main;

import com.weltadex.android.analytics.appsflyyer.AppsFlyerAnalyticsManager;
import com.weltadex.android.analytics.firebase.FirebaseAnalyticsManager;
import com.weltadex.android.biomeric.BiometricAuthenticationFacade;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import app.config.EndpointConfig;
import app.config.SystemConfigHolder;

import app.injection.MetricsReporter;

import app.credentials.CredentialStore;

import app.storage.AppPreferences;
import app.storage.EndpointProvider;

import rx.RxTransformerProvider;

import app.url.UrlHandler;

import receiver.ReceiverManager;

import measurement.MeasurementManager;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainActivityMembersInjector {

  // InjectedFieldSignature records the full name of the target field; the field is assigned
  // directly, so it has to stay non-private and reachable from this package. A second call
  // replaces the Lazy stored by the first.
  @InjectedFieldSignature("com.weltadex.android.screen.main.BaseMainActivity.receiverManager")
  @SuppressWarnings("deprecation")
  public static void injectReceiverManager(BaseMainActivity instance,
      Lazy<ReceiverManager> receiverManager) {
    instance.receiverManager = receiverManager;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.main.BaseMainActivity.measurementManager")
  @SuppressWarnings("deprecation")
  public static void injectMeasurementManager(BaseMainActivity instance,
      Lazy<MeasurementManager> measurementManager) {
    instance.measurementManager = measurementManager;
  }

  // The presenter arrives as a Lazy, so no MainPresenter exists until the activity first calls
  // get(), and that call also fetches the presenter's eagerly resolved dependencies.
  @InjectedFieldSignature("com.weltadex.android.screen.main.BaseMainActivity.presenter")
  @SuppressWarnings("deprecation")
  public static void injectPresenter(BaseMainActivity instance,
      Lazy<MainPresenter> presenter) {
    instance.presenter = presenter;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.main.BaseMainActivity.mIndigoAnalyticsManager")
  @SuppressWarnings("deprecation")
  public static void injectMIndigoAnalyticsManager(BaseMainActivity instance,
      Lazy<MetricsReporter> mIndigoAnalyticsManager) {
    instance.mIndigoAnalyticsManager = mIndigoAnalyticsManager;
  }

  // The field named accountController holds a Lazy of CredentialStore, as supplied by the
  // component's getSessionProvider.
  @InjectedFieldSignature("com.weltadex.android.screen.main.BaseMainActivity.accountController")
  @SuppressWarnings("deprecation")
  public static void injectAccountController(BaseMainActivity instance,
      Lazy<CredentialStore> accountController) {
    instance.accountController = accountController;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.main.BaseMainActivity.endpointStorage")
  @SuppressWarnings("deprecation")
  public static void injectEndpointStorage(BaseMainActivity instance,
      Lazy<EndpointProvider> endpointStorage) {
    instance.endpointStorage = endpointStorage;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.main.BaseMainActivity.appsFlyerAnalytics")
  @SuppressWarnings("deprecation")
  public static void injectAppsFlyerAnalytics(BaseMainActivity instance,
      Lazy<AppsFlyerAnalyticsManager> appsFlyerAnalytics) {
    instance.appsFlyerAnalytics = appsFlyerAnalytics;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.main.BaseMainActivity.envConfigHolder")
  @SuppressWarnings("deprecation")
  public static void injectEnvConfigHolder(BaseMainActivity instance,
      Lazy<EndpointConfig> envConfigHolder) {
    instance.envConfigHolder = envConfigHolder;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.main.BaseMainActivity.preferencesStorage")
  @SuppressWarnings("deprecation")
  public static void injectPreferencesStorage(BaseMainActivity instance,
      Lazy<AppPreferences> preferencesStorage) {
    instance.preferencesStorage = preferencesStorage;
  }

  // Plain value, already null-checked by the caller, so the activity can use it without calling
  // get().
  @InjectedFieldSignature("com.weltadex.android.screen.main.BaseMainActivity.urlHandler")
  @SuppressWarnings("deprecation")
  public static void injectUrlHandler(BaseMainActivity instance, UrlHandler urlHandler) {
    instance.urlHandler = urlHandler;
  }

  // Separate from the Firebase manager set on the base activity; both come from the same
  // AppComponent getter, this one on its first get().
  @InjectedFieldSignature("com.weltadex.android.screen.main.BaseMainActivity.fireBaseAnalytics")
  @SuppressWarnings("deprecation")
  public static void injectFireBaseAnalytics(BaseMainActivity instance,
      Lazy<FirebaseAnalyticsManager> fireBaseAnalytics) {
    instance.fireBaseAnalytics = fireBaseAnalytics;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.main.BaseMainActivity.systemConfigHolder")
  @SuppressWarnings("deprecation")
  public static void injectSystemConfigHolder(BaseMainActivity instance,
      Lazy<SystemConfigHolder> systemConfigHolder) {
    instance.systemConfigHolder = systemConfigHolder;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.main.BaseMainActivity.rxTransformerProvider")
  @SuppressWarnings("deprecation")
  public static void injectRxTransformerProvider(BaseMainActivity instance,
      RxTransformerProvider rxTransformerProvider) {
    // Plain value resolved at injection time, like urlHandler.
    instance.rxTransformerProvider = rxTransformerProvider;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.main.BaseMainActivity.biometricAuthenticationFacade")
  @SuppressWarnings("deprecation")
  public static void injectBiometricAuthenticationFacade(BaseMainActivity instance,
      Lazy<BiometricAuthenticationFacade> biometricAuthenticationFacade) {
    // The Lazy passed here wraps a provider the component caches, so every activity's get()
    // returns the same facade.
    instance.biometricAuthenticationFacade = biometricAuthenticationFacade;
  }
}
