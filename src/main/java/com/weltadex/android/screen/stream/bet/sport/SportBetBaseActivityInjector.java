/*
 * Static setters, one per injected field of SportBetBaseActivity, that assign the value directly,
 * so each field must be visible from this package. DaggerSportBetComponent calls all of them after
 * the base-activity fields are set. Three method names differ from their target field:
 * injectQubitAnalytics sets betReceiptTracker, injectEnvConfigHolder sets appConfig, and
 * injectPreferencesStorage sets betRepository. The @InjectedFieldSignature value, not the method
 * name, identifies the field written.
 */
package com.weltadex.android.screen.stream.bet.sport;

import jalvedor.JalvedorTracker;
import app.config.EndpointConfig;
import app.storage.AppPreferences;
import com.weltadex.android.analytics.appsflyyer.AppsFlyerAnalyticsManager;
import com.weltadex.android.analytics.firebase.FirebaseAnalyticsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

@DaggerGenerated
public final class SportBetBaseActivityInjector {
  /**
   * Receives a newly built presenter on each inject call.
   */
  @InjectedFieldSignature("com.weltadex.android.screen.stream.bet.sport.SportBetBaseActivity.presenter")
  public static void injectPresenter(SportBetBaseActivity instance, SportBetPresenter presenter) {
    instance.presenter = presenter;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.stream.bet.sport.SportBetBaseActivity.firebaseAnalytics")
  public static void injectFirebaseAnalytics(SportBetBaseActivity instance,
      FirebaseAnalyticsManager firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.stream.bet.sport.SportBetBaseActivity.betReceiptTracker")
  public static void injectQubitAnalytics(SportBetBaseActivity instance,
      JalvedorTracker betReceiptTracker) {
    instance.betReceiptTracker = betReceiptTracker;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.stream.bet.sport.SportBetBaseActivity.appConfig")
  public static void injectEnvConfigHolder(SportBetBaseActivity instance, EndpointConfig appConfig) {
    instance.appConfig = appConfig;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.stream.bet.sport.SportBetBaseActivity.betRepository")
  public static void injectPreferencesStorage(SportBetBaseActivity instance,
      AppPreferences betRepository) {
    instance.betRepository = betRepository;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.stream.bet.sport.SportBetBaseActivity.appsFlyerAnalytics")
  public static void injectAppsFlyerAnalytics(SportBetBaseActivity instance,
      AppsFlyerAnalyticsManager appsFlyerAnalytics) {
    instance.appsFlyerAnalytics = appsFlyerAnalytics;
  }
}
