/*
 * Static setters that write the two @Inject fields of BaseActivity directly, one per field. They
 * sit in the same package because those fields have package access.
 */
package com.weltadex.android.screen;

import com.weltadex.android.analytics.firebase.FirebaseAnalyticsManager;

import app.connection.ConnectionHelper;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

@DaggerGenerated
public final class BaseActivityMembersInjector {

  /**
   * The annotation names the field this method fills.
   */
  @InjectedFieldSignature("com.weltadex.android.screen.BaseActivity.mConnectionHelper")
  public static void injectConnectionHelper(BaseActivity instance,
      ConnectionHelper connectionHelper) {
    instance.mConnectionHelper = connectionHelper;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.BaseActivity.mFirebaseAnalytics")
  public static void injectFirebaseAnalytics(BaseActivity instance,
      FirebaseAnalyticsManager firebaseAnalytics) {
    instance.mFirebaseAnalytics = firebaseAnalytics;
  }
}
