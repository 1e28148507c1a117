/*
 * Writes each of App's four injected fields through its own static method, one field per call, by
 * plain assignment; this works because those fields are package-private and this class shares
 * App's package. Nothing is checked, so a null argument leaves the field null.
 */
package com.weltadex.android;

import com.weltadex.android.analytics.appsflyyer.AppsFlyerAnalyticsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import measurement.MeasurementManager;
import app.injection.MetricsReporter;
import app.storage.EndpointProvider;

@DaggerGenerated
public final class AppMembersInjector {
  /**
   * The annotation string names the App field this method writes; it must follow any rename of
   * that field.
   */
  @InjectedFieldSignature("com.weltadex.android.App.mAppsFlyerAnalytics")
  public static void injectAppsFlyerAnalytics(App instance,
      AppsFlyerAnalyticsManager appsFlyerAnalyticsManager) {
    instance.mAppsFlyerAnalytics = appsFlyerAnalyticsManager;
  }

  @InjectedFieldSignature("com.weltadex.android.App.mEndpointStorage")
  public static void injectEndpointStorage(App instance, EndpointProvider endpointStorage) {
    instance.mEndpointStorage = endpointStorage;
  }

  @InjectedFieldSignature("com.weltadex.android.App.mIndigoAnalyticsManager")
  public static void injectIndigoAnalyticsManager(App instance,
      MetricsReporter indigoAnalyticsManager) {
    instance.mIndigoAnalyticsManager = indigoAnalyticsManager;
  }

  @InjectedFieldSignature("com.weltadex.android.App.mMeasurementManager")
  public static void injectMeasurementManager(App instance, MeasurementManager measurementManager) {
    instance.mMeasurementManager = measurementManager;
  }
}
