/*
 * A Dagger factory helper that builds an EndpointPresenter by passing its four arguments in order
 * to the package-private constructor: the preference provider, endpoint source, view listener and
 * scheduler provider.
 */
package com.weltadex.android.screen.endpoint;

import com.weltadex.android.data.endpoint.EndpointSource;

import dagger.internal.DaggerGenerated;

import app.endpoint.EndpointListener;
import rx.RxTransformerProvider;
import app.storage.EndpointProvider;

@DaggerGenerated
public final class EndpointPresenterFactory {
  public static EndpointPresenter newInstance(EndpointProvider arg0, EndpointSource arg1,
      EndpointListener arg2, RxTransformerProvider arg3) {
    return new EndpointPresenter(arg0, arg1, arg2, arg3);
  }
}
