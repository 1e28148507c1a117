/*
 * Static helpers that store provided dependencies in AppLinkActivity's package-visible injected
 * fields; AppLinkComponentImpl calls them during injection, and each one assigns its argument to
 * the matching field.
 */
package com.weltadex.android.screen.appLink;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import app.connection.ConnectionHelper;
import receiver.ReceiverManager;

@DaggerGenerated
public final class AppLinkActivityInjector {
  @InjectedFieldSignature("com.weltadex.android.screen.appLink.AppLinkActivity.mReceiverManager")
  public static void injectReceiverManager(AppLinkActivity instance, ReceiverManager mReceiverManager
  ) {
  instance.receiverManager = mReceiverManager;
  }

  @InjectedFieldSignature("com.weltadex.android.screen.appLink.AppLinkActivity.mConnectionHelper")
  public static void injectConnectionHelper(AppLinkActivity instance,
      ConnectionHelper mConnectionHelper) {
    instance.connectionHelper = mConnectionHelper;
  }
}
