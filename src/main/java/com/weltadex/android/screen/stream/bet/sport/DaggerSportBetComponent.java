package com.weltadex.android.screen.stream.bet.sport;

import com.weltadex.android.data.freebets.DradaLorSource;
import com.weltadex.android.data.microservice.source.betting.BettingSource;
import com.weltadex.android.data.microservice.source.streamBet.sport.SportSource;
import com.weltadex.android.data.web.localStorage.model.User;
import com.weltadex.android.screen.BaseActivityMembersInjector;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import app.resources2.AppComponent;

/**
 * Sport bet graph: per-screen values come from SportBetModule, and shared services come from
 * AppComponent.
 */
@DaggerGenerated
public final class DaggerSportBetComponent implements SportBetComponent {
  private final AppComponent appComponent;

  /**
   * Kept so generated code can refer to this component instance.
   */
  private final DaggerSportBetComponent self = this;

  private jc.a_2<Long> eventIdProvider;

  private jc.a_2<User> userProvider;

  private jc.a_2<SportSource> sportSourceProvider;

  private jc.a_2<DradaLorSource> dradaLorSourceProvider;

  private jc.a_2<BettingSource> bettingSourceProvider;

  private jc.a_2<LiveEventListener> liveListenerProvider;

  /**
   * Event id, user and live listener come from the module and are wrapped once, so all injections
   * through this component share them. The three sources are re-fetched from AppComponent.
   */
  private void initialize(final SportBetModule sportBetModule,
      final AppComponent appComponentParam) {
    this.eventIdProvider = eb.a_2.b(EventIdProvider.create(sportBetModule));
    this.userProvider = eb.a_2.b(UserProvider.create(sportBetModule));
    this.sportSourceProvider = new SportSourceProvider(appComponentParam);
    this.dradaLorSourceProvider = new DradaLorSourceProvider(appComponentParam);
    this.bettingSourceProvider = new BettingSourceProvider(appComponentParam);
    this.liveListenerProvider = eb.a_2.b(LiveListenerProvider.create(sportBetModule));
  }

  /**
   * Base activity fields are set first, then the sport-bet fields. Firebase analytics is fetched
   * from AppComponent twice, once for each field.
   */
  @CanIgnoreReturnValue
  private SportBetBaseActivity injectBaseActivityMembers(SportBetBaseActivity instance) {
    BaseActivityMembersInjector.injectConnectionHelper(instance, eb.b_2.d(appComponent.getConnectionHelper()));
    BaseActivityMembersInjector.injectFirebaseAnalytics(instance, eb.b_2.d(appComponent.getFirebaseAnalyticsManager()));
    SportBetBaseActivityInjector.injectPresenter(instance, createPresenter());
    SportBetBaseActivityInjector.injectFirebaseAnalytics(instance, eb.b_2.d(appComponent.getFirebaseAnalyticsManager()));
    SportBetBaseActivityInjector.injectQubitAnalytics(instance, eb.b_2.d(appComponent.getJalvedorTracker()));
    SportBetBaseActivityInjector.injectEnvConfigHolder(instance, eb.b_2.d(appComponent.getEndpointConfig()));
    SportBetBaseActivityInjector.injectPreferencesStorage(instance, eb.b_2.d(appComponent.getAppPreferences()));
    SportBetBaseActivityInjector.injectAppsFlyerAnalytics(instance, eb.b_2.d(appComponent.getAppsFlyerAnalyticsManager()));
    return instance;
  }

  /**
   * The constructor is private; build() checks that both dependencies were set before it runs.
   */
  private DaggerSportBetComponent(SportBetModule sportBetModuleParam,
      AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(sportBetModuleParam, appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * A new presenter is built on each inject call. The argument order must match the
   * SportBetPresenter constructor exactly.
   */
  private SportBetPresenter createPresenter() {
    return new SportBetPresenter(eventIdProvider.get(), userProvider.get(), eb.a_2.a(sportSourceProvider), eb.a_2.a(dradaLorSourceProvider), eb.a_2.a(bettingSourceProvider), eb.b_2.d(appComponent.getRxTransformerProvider()), liveListenerProvider.get());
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
      this.sportBetModule = eb.b_2.b(sportBetModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = eb.b_2.b(appComponent);
      return this;
    }

    /**
     * Fails fast if either the module or AppComponent was never supplied.
     */
    public SportBetComponent build() {
      eb.b_2.a(sportBetModule, SportBetModule.class);
      eb.b_2.a(appComponent, AppComponent.class);
      return new DaggerSportBetComponent(sportBetModule, appComponent);
    }
  }

  /**
   * Looks up the SportSource in AppComponent on each get().
   */
  private static final class SportSourceProvider implements jc.a_2<SportSource> {
    private final AppComponent appComponent;

    SportSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SportSource get() {
      return eb.b_2.d(appComponent.getSportSource());
    }
  }

  /**
   * Looks up the DradaLorSource in AppComponent on each get().
   */
  private static final class DradaLorSourceProvider implements jc.a_2<DradaLorSource> {
    private final AppComponent appComponent;

    DradaLorSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DradaLorSource get() {
      return eb.b_2.d(appComponent.getDradaLorSource());
    }
  }

  /**
   * Looks up the BettingSource in AppComponent on each get().
   */
  private static final class BettingSourceProvider implements jc.a_2<BettingSource> {
    private final AppComponent appComponent;

    BettingSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BettingSource get() {
      return eb.b_2.d(appComponent.getBettingSource());
    }
  }
}
