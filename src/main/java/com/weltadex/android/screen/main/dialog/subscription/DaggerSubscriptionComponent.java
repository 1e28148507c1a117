/*
 * Builds the dependency graph for the subscription dialog. The builder collects a
 * SubscriptionModule and an AppComponent, and the constructor wires the providers. inject() then
 * fills a BaseSubscriptionDialog's presenter and analytics manager fields. The SubscriptionView
 * from the module is wrapped in DoubleCheck, so one instance is shared for the component's
 * lifetime. The SubscriptionSource is fetched from AppComponent only when the presenter first asks
 * for it. Each inject call builds a new SubscriptionPresenter.
 */
package com.weltadex.android.screen.main.dialog.subscription;

import com.weltadex.android.data.subscription.SubscriptionSource;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import app.resources2.AppComponent;

@DaggerGenerated
public final class DaggerSubscriptionComponent implements SubscriptionComponent {
  private final AppComponent appComponent;

  private final DaggerSubscriptionComponent self = this;

  /**
   * Memoised by DoubleCheck, so every presenter this component creates receives the same
   * SubscriptionView.
   */
  private javax.inject.Provider<SubscriptionView> interactorProvider;

  private javax.inject.Provider<SubscriptionSource> sourceProvider;

  private void initialize(final SubscriptionModule subscriptionModule,
      final AppComponent appComponentParam) {
    this.interactorProvider = dagger.internal.DoubleCheck.provider(SubscriptionInteractorProvider.create(subscriptionModule));
    this.sourceProvider = new SubscriptionSourceProvider(appComponentParam);
  }

  @CanIgnoreReturnValue
  private BaseSubscriptionDialog injectDialogMembers(BaseSubscriptionDialog instance) {
    // A fresh presenter is created on each inject call; only its SubscriptionView is shared
    // between calls.
    SubscriptionDialogInjector.injectPresenter(instance, createPresenter());
    // checkNotNullFromComponent throws NullPointerException if AppComponent returns null, so the
    // failure shows here rather than later in the dialog.
    SubscriptionDialogInjector.injectAnalyticsManager(instance, dagger.internal.Preconditions.checkNotNullFromComponent(appComponent.getFirebaseAnalyticsManager()));
    return instance;
  }

  private DaggerSubscriptionComponent(SubscriptionModule subscriptionModuleParam,
      AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    // Must run in the constructor, because createPresenter dereferences both providers and would
    // fail on null fields.
    initialize(subscriptionModuleParam, appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  private SubscriptionPresenter createPresenter() {
    // DoubleCheck.lazy wraps the source provider so AppComponent is queried only on the Lazy's
    // first get(), and that result is cached for this presenter.
    return new SubscriptionPresenter(interactorProvider.get(), dagger.internal.DoubleCheck.lazy(sourceProvider), dagger.internal.Preconditions.checkNotNullFromComponent(appComponent.getRxTransformerProvider()));
  }

  @Override
  public void inject(BaseSubscriptionDialog dialog) {
    injectDialogMembers(dialog);
  }

  public static final class Builder {
    private SubscriptionModule subscriptionModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder subscriptionModule(SubscriptionModule subscriptionModule) {
      this.subscriptionModule = dagger.internal.Preconditions.checkNotNull(subscriptionModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public SubscriptionComponent build() {
      // Throws IllegalStateException if either setter was skipped; the setters themselves already
      // reject null arguments.
      dagger.internal.Preconditions.checkBuilderRequirement(subscriptionModule, SubscriptionModule.class);
      dagger.internal.Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSubscriptionComponent(subscriptionModule, appComponent);
    }
  }

  private static final class SubscriptionSourceProvider implements javax.inject.Provider<SubscriptionSource> {
    private final AppComponent appComponent;

    SubscriptionSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SubscriptionSource get() {
      // Re-queries AppComponent on every get(); caching happens only through the Lazy wrapper in
      // createPresenter.
      return dagger.internal.Preconditions.checkNotNullFromComponent(appComponent.getSubscriptionSource());
    }
  }
}
