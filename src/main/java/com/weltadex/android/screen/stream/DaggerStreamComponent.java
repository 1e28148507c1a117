/*
 * Performs injection for stream screens, with AppComponent as the only dependency and no module.
 * injectBaseScreen sets the connection helper and Firebase analytics on a BaseStreamActivity.
 * injectStreamFragment sets the system config holder on a StreamFragment. Every value is fetched
 * from AppComponent at injection time, and no providers are kept between calls.
 */
package com.weltadex.android.screen.stream;

import com.weltadex.android.screen.BaseActivityMembersInjector;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import app.resources2.AppComponent;

@DaggerGenerated
public final class DaggerStreamComponent implements StreamComponent {
  private final AppComponent appComponent;

  private final DaggerStreamComponent self = this;

  @CanIgnoreReturnValue
  private BaseStreamActivity injectBaseScreenMembers(BaseStreamActivity instance) {
    // Each AppComponent result is null-checked, so a missing binding throws NullPointerException
    // during injection instead of when the activity uses it.
    BaseActivityMembersInjector.injectConnectionHelper(instance, Preconditions.checkNotNullFromComponent(appComponent.getConnectionHelper()));
    BaseActivityMembersInjector.injectFirebaseAnalytics(instance, Preconditions.checkNotNullFromComponent(appComponent.getFirebaseAnalyticsManager()));
    return instance;
  }

  private DaggerStreamComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @CanIgnoreReturnValue
  private StreamFragment injectStreamFragmentMembers(StreamFragment instance) {
    // Only one field is set on the fragment; it receives no presenter or analytics.
    StreamFragmentInjector.injectSystemConfigHolder(instance, Preconditions.checkNotNullFromComponent(appComponent.getSystemConfigHolder()));
    return instance;
  }

  @Override
  public void injectBaseScreen(BaseStreamActivity activity) {
    injectBaseScreenMembers(activity);
  }

  @Override
  public void injectStreamFragment(StreamFragment streamFragment) {
    injectStreamFragmentMembers(streamFragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public StreamComponent build() {
      // build() throws IllegalStateException if appComponent() was never called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerStreamComponent(appComponent);
    }
  }
}
