package com.weltadex.android.screen.main;

import com.weltadex.android.analytics.appsflyyer.AppsFlyerAnalyticsManager;
import com.weltadex.android.analytics.firebase.FirebaseAnalyticsManager;
import com.weltadex.android.biomeric.BiometricAuthenticationFacade;
import com.weltadex.android.data.buildInfo.BuildInfoSource;
import com.weltadex.android.data.keystone.KeystoneSource;
import com.weltadex.android.data.subscription.SubscriptionSource;
import com.weltadex.android.screen.BaseActivityMembersInjector;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import app.config.EndpointConfig;
import app.config.SystemConfigHolder;

import app.advertising.AdvertisingIdProvider;

import app.credentials.CredentialStore;

import app.injection.MetricsReporter;

import app.resources2.AppComponent;

import dependency.BiometricFacadeFactory;
import dependency.SubscriptionModule;

import app.storage.AppPreferences;
import app.storage.EndpointProvider;

import javax.inject.Provider;

import location.geocode.ReverseGeocoder;

import rx.RxTransformerProvider;

import app.url.UrlHandler;

import receiver.ReceiverManager;

import measurement.MeasurementManager;

/**
 * Subcomponent-style graph for the main activity that depends on AppComponent for almost every
 * binding and adds only the biometric facade and the MainView from its own modules.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerMainActivityComponent implements MainComponent {
  private final AppComponent appComponent;

  // Self-reference kept to mirror other generated components; it is not read in this class.
  private final DaggerMainActivityComponent mainActivityComponent = this;

  private Provider<AppsFlyerAnalyticsManager> appsFlyerAnalyticsManagerProvider;

  private Provider<FirebaseAnalyticsManager> fireBaseAnalyticsManagerProvider;

  private Provider<CredentialStore> getSessionProvider;

  private Provider<BiometricAuthenticationFacade> provideBiometricAuthenticationFacadeProvider;

  private Provider<AppPreferences> getPreferencesStorageProvider;

  private Provider<EndpointProvider> getEndpointStorageProvider;

  private Provider<EndpointConfig> getEnvConfigHolderProvider;

  private Provider<SystemConfigHolder> getSystemConfigHolderProvider;

  private Provider<ReceiverManager> getReceiverManagerProvider;

  private Provider<MeasurementManager> getMeasurementManagerProvider;

  private Provider<BuildInfoSource> getBuildInfoSourceProvider;

  private Provider<UrlHandler> getUrlHandlerProvider;

  private Provider<SubscriptionSource> getSubscriptionSourceProvider;

  private Provider<RxTransformerProvider> getRxTransformerProvider;

  private Provider<KeystoneSource> getKeystoneSourceProvider;

  private Provider<ReverseGeocoder> getWcServiceProvider;

  // Named as a second session provider but supplies an AdvertisingIdProvider; it feeds only the
  // presenter.
  private Provider<AdvertisingIdProvider> getSessionProvider2;

  private Provider<MainView> provideNavigationProvider;

  private Provider<MainPresenter> mainPresenterProvider;

  private Provider<MetricsReporter> getIndigoAnalyticsManagerProvider;

  // Stores the parent component before initialize() so injection methods can call its getters
  // directly.
  private DaggerMainActivityComponent(MainViewModule mainModule,
      SubscriptionModule dependencyModule, AppComponent appComponent) {
    this.appComponent = appComponent;
    this.initialize(mainModule, dependencyModule, appComponent);
  }

  // Provider fields are assigned in dependency order: mainPresenterProvider is created last among
  // its inputs because MainPresenterFactory.create captures the provider objects, and passing a
  // field still null would fail only when the presenter is first requested.
  @SuppressWarnings("unchecked")
  private void initialize(final MainViewModule mainModule,
      final SubscriptionModule dependencyModule, final AppComponent appComponent) {
    this.appsFlyerAnalyticsManagerProvider = new AppsFlyerAnalyticsProvider(appComponent);
    this.fireBaseAnalyticsManagerProvider = new FireBaseAnalyticsProvider(appComponent);
    this.getSessionProvider = new SessionProvider(appComponent);
    // DoubleCheck.provider makes the biometric facade a single instance per component, unlike the
    // app component wrappers, which ask the parent on every get().
    this.provideBiometricAuthenticationFacadeProvider = DoubleCheck.provider(BiometricFacadeFactory.create(dependencyModule));
    this.getPreferencesStorageProvider = new PreferencesStorageProvider(appComponent);
    this.getEndpointStorageProvider = new EndpointStorageProvider(appComponent);
    this.getEnvConfigHolderProvider = new EnvConfigHolderProvider(appComponent);
    this.getSystemConfigHolderProvider = new SystemConfigHolderProvider(appComponent);
    this.getReceiverManagerProvider = new ReceiverManagerProvider(appComponent);
    this.getMeasurementManagerProvider = new MeasurementManagerProvider(appComponent);
    this.getBuildInfoSourceProvider = new BuildInfoSourceProvider(appComponent);
    this.getUrlHandlerProvider = new UrlHandlerProvider(appComponent);
    this.getSubscriptionSourceProvider = new SubscriptionSourceProvider(appComponent);
    this.getRxTransformerProvider = new RxTransformerProviderProvider(appComponent);
    this.getKeystoneSourceProvider = new KeystoneSourceProvider(appComponent);
    this.getWcServiceProvider = new WcServiceProvider(appComponent);
    this.getSessionProvider2 = new SessionProvider2(appComponent);
    // Scoped the same way, so every presenter built from this component shares one MainView.
    this.provideNavigationProvider = DoubleCheck.provider(MainModuleProvidesFactory.create(mainModule));
    // Not wrapped in DoubleCheck.provider: each get() builds a fresh presenter, and only the Lazy
    // handed to the activity keeps one.
    this.mainPresenterProvider = MainPresenterFactory.create(getBuildInfoSourceProvider, getEnvConfigHolderProvider, getUrlHandlerProvider, getSubscriptionSourceProvider, getRxTransformerProvider, getKeystoneSourceProvider, getWcServiceProvider, getSessionProvider2, provideNavigationProvider);
    this.getIndigoAnalyticsManagerProvider = new IndigoAnalyticsManagerProvider(appComponent);
  }

  @Override
  public void inject(BaseMainActivity activity) {
    injectMainActivity(activity);
  }

  // The BaseActivity fields are injected first, then the main activity fields; the order only
  // matters for eager values, since the Lazy ones resolve later.
  @CanIgnoreReturnValue
  private BaseMainActivity injectMainActivity(BaseMainActivity instance) {
    // These two base-class dependencies are fetched eagerly and fail during injection if the app
    // component returns null.
    BaseActivityMembersInjector.injectConnectionHelper(instance, Preconditions.checkNotNullFromComponent(appComponent.getConnectionHelper()));
    BaseActivityMembersInjector.injectFirebaseAnalytics(instance,
        Preconditions.checkNotNullFromComponent(appComponent.getFirebaseAnalyticsManager()));

    // Each DoubleCheck.lazy wraps a provider that calls the app component on get(); the Lazy then
    // caches the first result, so later changes in the parent are not seen by this activity.
    MainActivityMembersInjector.injectAppsFlyerAnalytics(instance, DoubleCheck.lazy(appsFlyerAnalyticsManagerProvider));
    MainActivityMembersInjector.injectFireBaseAnalytics(instance, DoubleCheck.lazy(fireBaseAnalyticsManagerProvider));
    MainActivityMembersInjector.injectAccountController(instance, DoubleCheck.lazy(getSessionProvider));
    MainActivityMembersInjector.injectBiometricAuthenticationFacade(instance, DoubleCheck.lazy(provideBiometricAuthenticationFacadeProvider));
    MainActivityMembersInjector.injectPreferencesStorage(instance, DoubleCheck.lazy(getPreferencesStorageProvider));
    MainActivityMembersInjector.injectEndpointStorage(instance, DoubleCheck.lazy(getEndpointStorageProvider));
    MainActivityMembersInjector.injectEnvConfigHolder(instance, DoubleCheck.lazy(getEnvConfigHolderProvider));
    MainActivityMembersInjector.injectSystemConfigHolder(instance, DoubleCheck.lazy(getSystemConfigHolderProvider));
    MainActivityMembersInjector.injectReceiverManager(instance, DoubleCheck.lazy(getReceiverManagerProvider));
    MainActivityMembersInjector.injectMeasurementManager(instance, DoubleCheck.lazy(getMeasurementManagerProvider));
    // Injecting a new Lazy per inject() call means injecting the same activity twice would replace
    // its presenter handle with one that builds a new presenter.
    MainActivityMembersInjector.injectPresenter(instance, DoubleCheck.lazy(mainPresenterProvider));
    MainActivityMembersInjector.injectUrlHandler(instance, Preconditions.checkNotNullFromComponent(appComponent.getUrlHandler()));
    MainActivityMembersInjector.injectRxTransformerProvider(instance, Preconditions.checkNotNullFromComponent(appComponent.getRxTransformerProvider()));
    MainActivityMembersInjector.injectMIndigoAnalyticsManager(instance, DoubleCheck.lazy(getIndigoAnalyticsManagerProvider));

    return instance;
  }

  public static Builder builder() {
    return new Builder();
  }

  // Builder for the component; all three inputs are required and each setter rejects null
  // immediately.
  public static final class Builder {
    private MainViewModule mainModule;

    private SubscriptionModule dependencyModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder mainModule(MainViewModule mainModule) {
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }

    public Builder dependencyModule(SubscriptionModule dependencyModule) {
      this.dependencyModule = Preconditions.checkNotNull(dependencyModule);
      return this;
    }

    public Builder parentComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException naming the first missing module or component, checked in the
     * order main module, subscription module, app component.
     */
    public MainComponent build() {
      Preconditions.checkBuilderRequirement(mainModule, MainViewModule.class);
      Preconditions.checkBuilderRequirement(dependencyModule, SubscriptionModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerMainActivityComponent(mainModule, dependencyModule, appComponent);
    }
  }

  // Each nested provider forwards to one AppComponent getter on every get() with no caching and
  // turns a null result into a NullPointerException that names the component.
  private static final class AppsFlyerAnalyticsProvider implements Provider<AppsFlyerAnalyticsManager> {
    private final AppComponent appComponent;

    AppsFlyerAnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppsFlyerAnalyticsManager get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getAppsFlyerAnalyticsManager());
    }
  }

  private static final class FireBaseAnalyticsProvider implements Provider<FirebaseAnalyticsManager> {
    private final AppComponent appComponent;

    FireBaseAnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirebaseAnalyticsManager get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getFirebaseAnalyticsManager());
    }
  }

  // Supplies the CredentialStore used for the activity's accountController field.
  private static final class SessionProvider implements Provider<CredentialStore> {
    private final AppComponent appComponent;

    SessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CredentialStore get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getCredentialStore());
    }
  }

  private static final class PreferencesStorageProvider implements Provider<AppPreferences> {
    private final AppComponent appComponent;

    PreferencesStorageProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferences get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences());
    }
  }

  private static final class EndpointStorageProvider implements Provider<EndpointProvider> {
    private final AppComponent appComponent;

    EndpointStorageProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public EndpointProvider get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getEndpointStorage());
    }
  }

  private static final class EnvConfigHolderProvider implements Provider<EndpointConfig> {
    private final AppComponent appComponent;

    EnvConfigHolderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public EndpointConfig get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getEndpointConfig());
    }
  }

  private static final class SystemConfigHolderProvider implements Provider<SystemConfigHolder> {
    private final AppComponent appComponent;

    SystemConfigHolderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SystemConfigHolder get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getSystemConfigHolder());
    }
  }

  private static final class ReceiverManagerProvider implements Provider<ReceiverManager> {
    private final AppComponent appComponent;

    ReceiverManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ReceiverManager get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getReceiverManager());
    }
  }

  private static final class MeasurementManagerProvider implements Provider<MeasurementManager> {
    private final AppComponent appComponent;

    MeasurementManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MeasurementManager get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getMeasurementManager());
    }
  }

  private static final class BuildInfoSourceProvider implements Provider<BuildInfoSource> {
    private final AppComponent appComponent;

    BuildInfoSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BuildInfoSource get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getBuildInfoSource());
    }
  }

  private static final class UrlHandlerProvider implements Provider<UrlHandler> {
    private final AppComponent appComponent;

    UrlHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UrlHandler get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getUrlHandler());
    }
  }

  private static final class SubscriptionSourceProvider implements Provider<SubscriptionSource> {
    private final AppComponent appComponent;

    SubscriptionSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SubscriptionSource get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getSubscriptionSource());
    }
  }

  private static final class RxTransformerProviderProvider implements Provider<RxTransformerProvider> {
    private final AppComponent appComponent;

    RxTransformerProviderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxTransformerProvider get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getRxTransformerProvider());
    }
  }

  private static final class KeystoneSourceProvider implements Provider<KeystoneSource> {
    private final AppComponent appComponent;

    KeystoneSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public KeystoneSource get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getKeystoneSource());
    }
  }

  // Supplies the ReverseGeocoder consumed by the presenter.
  private static final class WcServiceProvider implements Provider<ReverseGeocoder> {
    private final AppComponent appComponent;

    WcServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ReverseGeocoder get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getReverseGeocoder());
    }
  }

  // Supplies the AdvertisingIdProvider consumed by the presenter.
  private static final class SessionProvider2 implements Provider<AdvertisingIdProvider> {
    private final AppComponent appComponent;

    SessionProvider2(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AdvertisingIdProvider get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getAdvertisingIdProvider());
    }
  }

  // Supplies the MetricsReporter stored in the activity's mIndigoAnalyticsManager field.
  private static final class IndigoAnalyticsManagerProvider implements Provider<MetricsReporter> {
    private final AppComponent appComponent;

    IndigoAnalyticsManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MetricsReporter get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getMetricsReporter());
    }
  }
}
