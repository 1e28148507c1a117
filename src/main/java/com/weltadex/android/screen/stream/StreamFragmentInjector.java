/*
 * Static setter that writes the SystemConfigHolder straight into StreamFragment's
 * systemConfigHolder field; DaggerStreamComponent calls it from injectStreamFragment.
 */
package com.weltadex.android.screen.stream;

import app.config.SystemConfigHolder;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

@DaggerGenerated
public final class StreamFragmentInjector {
  @InjectedFieldSignature("com.weltadex.android.screen.stream.StreamFragment.systemConfigHolder")
  public static void injectSystemConfigHolder(StreamFragment instance,
      SystemConfigHolder systemConfigHolder) {
    instance.systemConfigHolder = systemConfigHolder;
  }
}
