/*
 * Dagger component that builds the virtual-bet presenter and fills the injected fields of
 * VirtualBetActivity. The Builder requires a StreamBetViewModule and an AppComponent. The
 * constructor wires the providers once. Each inject() call then copies app-level services into the
 * activity and creates a new presenter. User and view come from the module and are shared across
 * injections. The three data sources come from the app component and are resolved lazily, on the
 * presenter's first use of each.
 */
package com.weltadex.android.screen.stream.bet.virtual;

import com.weltadex.android.data.freebets.DradaLorSource;
import com.weltadex.android.data.microservice.source.betting.BettingSource;
import com.weltadex.android.data.microservice.source.streamBet.virtual.VirtualSource;
import com.weltadex.android.data.web.localStorage.model.User;
import com.weltadex.android.screen.BaseActivityMembersInjector;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;

import app.resources2.AppComponent;
import di.streamview.StreamBetViewModule;
import di.VirtualViewProvider;
import di.streamview.VirtualUserProvider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@DaggerGenerated
public final class DaggerVirtualBetComponent implements VirtualBetComponent {
  private final DaggerVirtualBetComponent self = this;

  private Provider<User> userProvider;

  private Provider<VirtualSource> virtualSourceProvider;

  private Provider<BettingSource> bettingSourceProvider;

  private Provider<DradaLorSource> dradaLorSourceProvider;

  private Provider<VirtualBetView> viewProvider;

  /**
   * Kept so that the services injected into the activity are looked up again on each injection.
   */
  private final AppComponent appComponent;

  private DaggerVirtualBetComponent(StreamBetViewModule streamBetViewModule, AppComponent appComponentParam) {

    this.appComponent = appComponentParam;
    initialize(streamBetViewModule, appComponentParam);

  }

  private void initialize(final StreamBetViewModule streamBetViewModule,
      final AppComponent appComponentParam) {
    // User and view are wrapped in DoubleCheck.provider so each is created once per component and shared.
    this.userProvider = DoubleCheck.provider(VirtualUserProvider.create(streamBetViewModule));
      // These providers read from the app component on every get(); the presenter receives them
      // through DoubleCheck.lazy instead of resolved values.
      this.virtualSourceProvider = new VirtualSourceProvider(appComponentParam);
      this.bettingSourceProvider = new BettingSourceProvider(appComponentParam);
      this.dradaLorSourceProvider = new DradaLorSourceProvider(appComponentParam);
      this.viewProvider = DoubleCheck.provider(VirtualViewProvider.create(streamBetViewModule));
  }

  @Override
  public void inject(VirtualBetActivity activity) {
    injectActivity(activity);
  }

  @CanIgnoreReturnValue
  private VirtualBetActivity injectActivity(VirtualBetActivity instance) {
    // The base-activity fields are filled first and the screen's own fields after.
    // checkNotNullFromComponent throws NullPointerException if the app component returns null.
    BaseActivityMembersInjector.injectConnectionHelper(instance, Preconditions.checkNotNullFromComponent(appComponent.getConnectionHelper()));
    BaseActivityMembersInjector.injectFirebaseAnalytics(instance, Preconditions.checkNotNullFromComponent(appComponent.getFirebaseAnalyticsManager()));
    // The analytics manager is fetched again here because it fills a separate field declared on
    // the subclass.
    VirtualBetActivityInjector.injectFireBaseAnalytics(instance, Preconditions.checkNotNullFromComponent(appComponent.getFirebaseAnalyticsManager()));
    VirtualBetActivityInjector.injectEnvConfigHolder(instance, Preconditions.checkNotNullFromComponent(appComponent.getEndpointConfig()));
    VirtualBetActivityInjector.injectSystemConfigHolder(instance, Preconditions.checkNotNullFromComponent(appComponent.getSystemConfigHolder()));
    // Each injection gets a new presenter, but it receives the same cached user and view as any
    // earlier presenter.
    VirtualBetActivityInjector.injectPresenter(instance, createPresenter());
    return instance;
  }

  private VirtualBetPresenter createPresenter() {
    // DoubleCheck.lazy gives each presenter its own Lazy, which calls the provider on first get()
    // and caches the result. The argument order must match the presenter's constructor.
    return new VirtualBetPresenter(userProvider.get(), DoubleCheck.lazy(virtualSourceProvider), DoubleCheck.lazy(bettingSourceProvider), DoubleCheck.lazy(dradaLorSourceProvider), Preconditions.checkNotNullFromComponent(appComponent.getRxTransformerProvider()), viewProvider.get());
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private StreamBetViewModule virtualModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder streamBetViewModule(StreamBetViewModule virtualModule) {
      // Each setter passes its argument through Preconditions.checkNotNull before storing it.
      this.virtualModule = Preconditions.checkNotNull(virtualModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException if the module or app component was
     * never set.
     */
    public VirtualBetComponent build() {
      Preconditions.checkBuilderRequirement(virtualModule, StreamBetViewModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerVirtualBetComponent(virtualModule, appComponent);
    }
  }

  private static final class VirtualSourceProvider implements Provider<VirtualSource> {
    private final AppComponent appComponent;

    VirtualSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public VirtualSource get() {
      // A null from the app component causes a NullPointerException here, at first use, rather
      // than when the component is built.
      return Preconditions.checkNotNullFromComponent(appComponent.getVirtualSource());
    }
  }

  private static final class BettingSourceProvider implements Provider<BettingSource> {
    private final AppComponent appComponent;

    BettingSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BettingSource get() {
      // Follows the same lookup and null check as the virtual source provider.
      return Preconditions.checkNotNullFromComponent(appComponent.getBettingSource());
    }
  }

  private static final class DradaLorSourceProvider implements Provider<DradaLorSource> {
    private final AppComponent appComponent;

    DradaLorSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DradaLorSource get() {
      // Follows the same lookup and null check as the virtual source provider.
      return Preconditions.checkNotNullFromComponent(appComponent.getDradaLorSource());
    }
  }
}
