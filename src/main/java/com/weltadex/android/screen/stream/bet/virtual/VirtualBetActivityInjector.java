/*
 * Static setters that write one dependency each straight into a field of VirtualBetActivity. The
 * component calls them from injectActivity after the base-activity fields are filled. The target
 * fields must be visible from this package. @InjectedFieldSignature names the field that each
 * method fills.
 */
package com.weltadex.android.screen.stream.bet.virtual;

import com.weltadex.android.analytics.firebase.FirebaseAnalyticsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import app.config.EndpointConfig;
import app.config.SystemConfigHolder;

@DaggerGenerated
public final class VirtualBetActivityInjector {
  @InjectedFieldSignature("com.weltadex.android.screen.stream.bet.virtual.VirtualBetActivity.envConfigHolder")
  public static void injectEnvConfigHolder(VirtualBetActivity instance,
      EndpointConfig envConfigHolder) {
    // Assigns the reference as given, with no null check at this point.
    instance.envConfigHolder = envConfigHolder;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.stream.bet.virtual.VirtualBetActivity.systemConfigHolder")
  public static void injectSystemConfigHolder(VirtualBetActivity instance,
      SystemConfigHolder systemConfigHolder) {
    instance.systemConfigHolder = systemConfigHolder;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.stream.bet.virtual.VirtualBetActivity.fireBaseAnalytics")
  public static void injectFireBaseAnalytics(VirtualBetActivity instance,
      FirebaseAnalyticsManager fireBaseAnalytics) {
    instance.fireBaseAnalytics = fireBaseAnalytics;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.stream.bet.virtual.VirtualBetActivity.presenter")
  public static void injectPresenter(VirtualBetActivity instance, VirtualBetPresenter presenter) {
    // A repeat injection overwrites the earlier presenter.
    instance.presenter = presenter;
  }
}
