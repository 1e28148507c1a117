/*
 * Implements AppLinkComponent: the Builder takes an AppComponent, build wraps it in a new
 * component, and inject copies the ReceiverManager and ConnectionHelper from that AppComponent
 * onto an AppLinkActivity. Each inject call reads both values again from the AppComponent getters.
 */
package com.weltadex.android.screen.appLink;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;

import app.resources2.AppComponent;

@DaggerGenerated
final class AppLinkComponentImpl implements AppLinkComponent {
  private final AppComponent appComponent;

  private final AppLinkComponentImpl appLinkComponentImpl = this;

  /**
   * The constructor is private, so instances come only from Builder.build.
   */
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
    // Each dependency passes through Preconditions.checkNotNullFromComponent before it is stored on the activity.
    AppLinkActivityInjector.injectReceiverManager(instance, dagger.internal.Preconditions.checkNotNullFromComponent(appComponent.getReceiverManager()));
    AppLinkActivityInjector.injectConnectionHelper(instance, dagger.internal.Preconditions.checkNotNullFromComponent(appComponent.getConnectionHelper()));
    // inject ignores this return value, which @CanIgnoreReturnValue permits.
    return instance;
  }

  static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setDependencies(AppComponent dependencies) {
      // checkNotNull rejects a null AppComponent here, before build runs its own requirement
      // check.
      this.appComponent = dagger.internal.Preconditions.checkNotNull(dependencies);
      return this;
    }

    /**
     * build checks through Preconditions.checkBuilderRequirement that setDependencies was called with an AppComponent before
     * creating the component.
     */
    public AppLinkComponent build() {
      dagger.internal.Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new AppLinkComponentImpl(appComponent);
    }
  }
}
