package com.weltadex.android.screen.appLink;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;

import app.resources2.AppComponent;

/**
 * Builds one injector per activity instance from the app-wide AppComponent.
 */
@DaggerGenerated
final class AppLinkComponentImpl implements AppLinkComponent {
  private final AppComponent appComponent;

  private final AppLinkComponentImpl appLinkComponentImpl = this;

  private AppLinkComponentImpl(AppComponent appComponentParam) {

    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(AppLinkActivity appLinkActivity) {
    injectAppLinkActivity(appLinkActivity);
  }

  @CanIgnoreReturnValue
  private AppLinkActivity injectAppLinkActivity(AppLinkActivity instance) {
    // Each dependency passes through eb.b_2.d before it is stored on the activity.
    AppLinkActivityInjector.injectReceiverManager(instance, eb.b_2.d(appComponent.getReceiverManager()));
    AppLinkActivityInjector.injectConnectionHelper(instance, eb.b_2.d(appComponent.getConnectionHelper()));
    return instance;
  }

  static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setDependencies(AppComponent dependencies) {
      this.appComponent = eb.b_2.b(dependencies);
      return this;
    }

    /**
     * build checks through eb.b_2.a that setDependencies was called with an AppComponent before
     * creating the component.
     */
    public AppLinkComponent build() {
      eb.b_2.a(appComponent, AppComponent.class);
      return new AppLinkComponentImpl(appComponent);
    }
  }
}
