/*
 * A Dagger helper that casts the provided object to EndpointPresenter and stores it in
 * EndpointActivity's presenter field; an object of any other type throws ClassCastException.
 */
package com.weltadex.android.screen.endpoint;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

@DaggerGenerated
public final class EndpointActivityInjector {
  @InjectedFieldSignature("com.weltadex.android.screen.endpoint.EndpointActivity.mPresenter")
  public static void injectPresenter(EndpointActivity instance, Object mPresenter) {
  instance.presenter = (EndpointPresenter) mPresenter;
  }
}
