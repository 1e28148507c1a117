/*
 * Static setters that assign values directly into BaseSubscriptionDialog's presenter and
 * analyticsManager fields, so those fields must be visible from this package.
 * DaggerSubscriptionComponent calls both during inject.
 */
package com.weltadex.android.screen.main.dialog.subscription;

import com.weltadex.android.analytics.firebase.FirebaseAnalyticsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

@DaggerGenerated
public final class SubscriptionDialogInjector {
  @InjectedFieldSignature("com.weltadex.android.screen.main.dialog.subscription.BaseSubscriptionDialog.analyticsManager")
  public static void injectAnalyticsManager(BaseSubscriptionDialog instance,
      FirebaseAnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.main.dialog.subscription.BaseSubscriptionDialog.presenter")
  public static void injectPresenter(BaseSubscriptionDialog instance,
      SubscriptionPresenter presenter) {
    instance.presenter = presenter;
  }
}
