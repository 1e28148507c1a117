/*
 * Dagger component for the stream screens. It depends on AppComponent, has no modules, and is
 * implemented by DaggerStreamComponent.
 */
package com.weltadex.android.screen.stream;

import com.weltadex.android.screen.ViewScope;

import dagger.Component;
import app.resources2.AppComponent;

@ViewScope
@Component(dependencies = AppComponent.class)
public interface StreamComponent {
  void injectBaseScreen(BaseStreamActivity activity);

  void injectStreamFragment(StreamFragment streamFragment);
}
