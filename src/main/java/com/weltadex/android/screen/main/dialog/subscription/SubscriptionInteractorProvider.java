/*
 * Factory that yields the SubscriptionView by calling provideView() on the SubscriptionModule it
 * holds. Each get() calls the module again, so single-instance reuse comes only from the
 * DoubleCheck wrapper the component adds.
 */
package com.weltadex.android.screen.main.dialog.subscription;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class SubscriptionInteractorProvider implements dagger.internal.Factory<SubscriptionView> {
  private final SubscriptionModule subscriptionModule;

  public SubscriptionInteractorProvider(SubscriptionModule subscriptionModule) {
    this.subscriptionModule = subscriptionModule;
  }

  public static SubscriptionInteractorProvider create(SubscriptionModule subscriptionModule) {
    return new SubscriptionInteractorProvider(subscriptionModule);
  }

  public static SubscriptionView provideInteractor(SubscriptionModule subscriptionModule) {
    // Throws NullPointerException if provideView() returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(subscriptionModule.provideView());
  }

  @Override
  public SubscriptionView get() {
    return provideInteractor(subscriptionModule);
  }
}
