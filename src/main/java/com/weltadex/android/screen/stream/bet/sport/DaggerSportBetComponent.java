/*
 * Builds the sport-bet activity's dependency graph from a SportBetModule (event id, user, live
 * listener) and an AppComponent. inject() first sets the base-activity connection helper and
 * Firebase analytics, then the presenter and the remaining tracker, config, preferences and
 * AppsFlyer fields. Module values are wrapped in DoubleCheck, so each resolves once per component.
 * The three data sources come from AppComponent and reach the presenter as Lazy, so none is
 * fetched until the presenter first uses it. Each inject call builds a new SportBetPresenter.
 */
package com.weltadex.android.screen.stream.bet.sport;

import com.weltadex.android.data.freebets.DradaLorSource;
import com.weltadex.android.data.microservice.source.betting.BettingSource;
import com.weltadex.android.data.microservice.source.streamBet.sport.SportSource;
import com.weltadex.android.data.web.localStorage.model.User;
import com.weltadex.android.screen.BaseActivityMembersInjector;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.resources2.AppComponent;

@DaggerGenerated
public final class DaggerSportBetComponent implements SportBetComponent {
  private final AppComponent appComponent;

  private final DaggerSportBetComponent self = this;

  /**
   * Memoised, so every presenter from this component gets the same boxed event id.
   */
  private Provider<Long> eventIdProvider;

  private Provider<User> userProvider;

  private Provider<SportSource> sportSourceProvider;

  private Provider<DradaLorSource> dradaLorSourceProvider;

  private Provider<BettingSource> bettingSourceProvider;

  /**
   * Holds the module's LiveEventListener, which is also a BetView; it is shared across presenters.
   */
  private Provider<LiveEventListener> liveListenerProvider;

  private void initialize(final SportBetModule sportBetModule,
      final AppComponent appComponentParam) {
    // Only module-backed providers are DoubleCheck-wrapped; the AppComponent-backed ones call
    // AppComponent again on every get().
    this.eventIdProvider = DoubleCheck.provider(EventIdProvider.create(sportBetModule));
    this.userProvider = DoubleCheck.provider(UserProvider.create(sportBetModule));
    this.sportSourceProvider = new SportSourceProvider(appComponentParam);
    this.dradaLorSourceProvider = new DradaLorSourceProvider(appComponentParam);
    this.bettingSourceProvider = new BettingSourceProvider(appComponentParam);
    this.liveListenerProvider = DoubleCheck.provider(LiveListenerProvider.create(sportBetModule));
  }

  @CanIgnoreReturnValue
  private SportBetBaseActivity injectBaseActivityMembers(SportBetBaseActivity instance) {
    // BaseActivityMembersInjector sets the same two fields that DaggerStreamComponent sets on
    // BaseStreamActivity; the calls below set SportBetBaseActivity's own fields.
    BaseActivityMembersInjector.injectConnectionHelper(instance, Preconditions.checkNotNullFromComponent(appComponent.getConnectionHelper()));
    BaseActivityMembersInjector.injectFirebaseAnalytics(instance, Preconditions.checkNotNullFromComponent(appComponent.getFirebaseAnalyticsManager()));
    SportBetBaseActivityInjector.injectPresenter(instance, createPresenter());
    // The firebaseAnalytics field on SportBetBaseActivity also receives the result of
    // getFirebaseAnalyticsManager.
    SportBetBaseActivityInjector.injectFirebaseAnalytics(instance, Preconditions.checkNotNullFromComponent(appComponent.getFirebaseAnalyticsManager()));
    // The getJalvedorTracker result is stored in the betReceiptTracker field.
    SportBetBaseActivityInjector.injectQubitAnalytics(instance, Preconditions.checkNotNullFromComponent(appComponent.getJalvedorTracker()));
    // getEndpointConfig fills appConfig, and on the next line getAppPreferences fills
    // betRepository.
    SportBetBaseActivityInjector.injectEnvConfigHolder(instance, Preconditions.checkNotNullFromComponent(appComponent.getEndpointConfig()));
    SportBetBaseActivityInjector.injectPreferencesStorage(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    SportBetBaseActivityInjector.injectAppsFlyerAnalytics(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppsFlyerAnalyticsManager()));
    return instance;
  }

  private DaggerSportBetComponent(SportBetModule sportBetModuleParam,
      AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    // Runs after appComponent is assigned, so the providers exist before inject() calls
    // createPresenter.
    initialize(sportBetModuleParam, appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  private SportBetPresenter createPresenter() {
    // Argument order is event id, user, three Lazy sources, Rx transformer provider, then live
    // listener; each presenter gets its own Lazy instances.
    return new SportBetPresenter(eventIdProvider.get(), userProvider.get(), DoubleCheck.lazy(sportSourceProvider), DoubleCheck.lazy(dradaLorSourceProvider), DoubleCheck.lazy(bettingSourceProvider), Preconditions.checkNotNullFromComponent(appComponent.getRxTransformerProvider()), liveListenerProvider.get());
  }

  @Override
  public void inject(SportBetBaseActivity sportBetBaseActivity) {
    injectBaseActivityMembers(sportBetBaseActivity);
  }

  public static final class Builder {
    private SportBetModule sportBetModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder sportBetModule(SportBetModule sportBetModule) {
      this.sportBetModule = Preconditions.checkNotNull(sportBetModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public SportBetComponent build() {
      // Throws IllegalStateException if either the module or the AppComponent was never supplied.
      Preconditions.checkBuilderRequirement(sportBetModule, SportBetModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSportBetComponent(sportBetModule, appComponent);
    }
  }

  private static final class SportSourceProvider implements Provider<SportSource> {
    private final AppComponent appComponent;

    SportSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SportSource get() {
      // Throws NullPointerException if AppComponent returns null; there is no caching at this
      // level.
      return Preconditions.checkNotNullFromComponent(appComponent.getSportSource());
    }
  }

  /**
   * Looks up the DradaLorSource in AppComponent on each get().
   */
  private static final class DradaLorSourceProvider implements Provider<DradaLorSource> {
    private final AppComponent appComponent;

    DradaLorSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DradaLorSource get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getDradaLorSource());
    }
  }

  private static final class BettingSourceProvider implements Provider<BettingSource> {
    private final AppComponent appComponent;

    BettingSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BettingSource get() {
      // Re-queried on each get(), like the other AppComponent-backed providers.
      return Preconditions.checkNotNullFromComponent(appComponent.getBettingSource());
    }
  }
}
