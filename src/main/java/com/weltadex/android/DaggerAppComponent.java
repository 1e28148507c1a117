/*
 * Builds and holds the app's object graph. The constructor passes its ten modules to initBindings,
 * which wraps each factory in a provider, and the public getters and inject methods read those
 * providers. Every provider except keystoneApi is wrapped in DoubleCheck, so its object is created
 * on the first get() and the same instance is returned for the life of this component.
 * VirtualSource, BettingSource, SportSource, BuildInfoSource and DradaLorSource have no provider
 * field: their getters call the DataModule factories directly and return a new object on each
 * call, built on the shared client and configuration providers. Instances come only from
 * Builder.build.
 */
package com.weltadex.android;

import android.content.Context;

import app.config.AppModule;
import app.config.EndpointConfig;
import app.config.EndpointConfigFactory;
import app.config.SystemConfigFactory;
import app.config.SystemConfigHolder;
import app.credentials.CredentialStore;
import app.credentials.CredentialsModule;
import app.credentials.CredentialsModuleFactory;
import app.di.NotificationHelper;
import app.di.NotificationModule;
import app.injection.IndigoMessagingService_MembersInjector;
import app.injection.MetricsReporter;
import app.injection.NotificationHandler;
import app.resources2.AppComponent;
import app.resources2.ContextFactory;
import app.resources2.ProvideAppPreferencesFactory;
import app.resources2.ProvideEndpointProviderFactory;
import app.resources2.ProvideServiceFactory;
import app.storage.AppPreferences;
import app.storage.EndpointProvider;
import app.advertising.AdvertisingIdProvider;
import jalvedor.JalvedorTracker;
import location.geocode.ReverseGeocoder;
import com.weltadex.android.analytics.appsflyyer.AppsFlyerAnalyticsManager;
import com.weltadex.android.analytics.appsflyyer.CampaignStorage;
import com.weltadex.android.analytics.firebase.FirebaseAnalyticsManager;
import com.weltadex.android.data.DataModule;
import com.weltadex.android.data.DataModule_ProvideBettingSourceFactory;
import com.weltadex.android.data.DataModule_ProvideBuildInfoApiFactory;
import com.weltadex.android.data.DataModule_ProvideBuildInfoSourceFactory;
import com.weltadex.android.data.DataModule_ProvideDradaLorSourceFactory;
import com.weltadex.android.data.DataModule_ProvideFreeBetsApiFactory;
import com.weltadex.android.data.DataModule_ProvideKeystoneApiFactory;
import com.weltadex.android.data.DataModule_ProvideKeystoneSourceFactory;
import com.weltadex.android.data.DataModule_ProvideOkHttpClientFactory;
import com.weltadex.android.data.DataModule_ProvideSportSourceFactory;
import com.weltadex.android.data.DataModule_ProvideSubscriptionApiFactory;
import com.weltadex.android.data.DataModule_ProvideSubscriptionSourceFactory;
import com.weltadex.android.data.DataModule_ProvideVirtualSourceFactory;
import com.weltadex.android.data.buildInfo.BuildInfoApi;
import com.weltadex.android.data.buildInfo.BuildInfoSource;
import com.weltadex.android.data.freebets.DradaLorSource;
import com.weltadex.android.data.freebets.FreeBetsApi;
import com.weltadex.android.data.keystone.KeystoneApi;
import com.weltadex.android.data.keystone.KeystoneSource;
import com.weltadex.android.data.microservice.source.betting.BettingSource;
import com.weltadex.android.data.microservice.source.streamBet.sport.SportSource;
import com.weltadex.android.data.microservice.source.streamBet.virtual.VirtualSource;
import com.weltadex.android.data.subscription.SubscriptionApi;
import com.weltadex.android.data.subscription.SubscriptionSource;
import com.weltadex.android.indigo.IndigoMessagingService;
import com.weltadex.android.screen.BaseActivity;
import com.weltadex.android.screen.BaseActivityMembersInjector;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import measurement.MeasurementManager;

import receiver.ReceiverManager;
import receiver.ReceiverManager_Factory;

import app.connection.ConnectionHelper;
import store.ConnectionHelperFactory;
import store.StoreModule;

import web2.NetworkModule;
import web2.ProvideClientFactory;

import rx.RxModule;
import rx.RxTransformerProvider;
import rx.RxTransformerProviderFactory;

import okhttp3.OkHttpClient;

import app.url.UrlHandler;

import analytics.AdvertisingModuleFactory;
import analytics.AnalyticsModule;
import analytics.AppsFlyerModuleFactory;
import analytics.AppsFlyerStorageModuleFactory;
import analytics.BettingCacheModuleFactory;
import analytics.BetslipModuleFactory;
import analytics.FirebaseModuleFactory;

@DaggerGenerated
public final class DaggerAppComponent implements AppComponent {
  /**
   * Application Context from app.resources2.AppModule. AppsFlyer storage, Firebase, the
   * JalvedorTracker, credentials, the OkHttpClient, the ConnectionHelper and the advertising ID
   * provider all read it, so initBindings assigns it first.
   */
  private Provider<Context> context;

  private Provider<AppsFlyerAnalyticsManager> appsFlyerManager;

  /**
   * CampaignStorage built from the context; appsFlyerManager is created from this provider, so
   * this field has to be set first.
   */
  private Provider<CampaignStorage> appsFlyerTracker;

  private Provider<FirebaseAnalyticsManager> firebaseManager;

  /**
   * Holds the JalvedorTracker that the AnalyticsModule makes from the context.
   */
  private Provider<JalvedorTracker> storage;

  private Provider<CredentialStore> storeProvider;

  /**
   * EndpointConfig from app.config.AppModule; it supplies the base URLs of the subscription,
   * keystone, free-bets, betting, sport and virtual clients.
   */
  private Provider<EndpointConfig> envConfig;

  /**
   * SystemConfigHolder from the same app.config.AppModule; urlHandler is built from it.
   */
  private Provider<SystemConfigHolder> endpoints;

  private Provider<AppPreferences> cache;

  /**
   * EndpointProvider. It is injected into the App as its endpoint storage and is also an input to
   * urlHandler.
   */
  private Provider<EndpointProvider> preferences;

  /**
   * The one OkHttpClient that every API and repository in this component is built on.
   */
  private Provider<OkHttpClient> okHttpClient;

  private Provider<SubscriptionApi> subscriptionApi;

  private Provider<SubscriptionSource> subscriptionSource;

  /**
   * ConnectionHelper from StoreModule. It is shared by keystoneSource, every BuildInfoSource and
   * every injected BaseActivity.
   */
  private Provider<ConnectionHelper> buildInfoStore;

  /**
   * UrlHandler built from the EndpointProvider and SystemConfigHolder; it supplies the base URL of
   * each BuildInfoApi.
   */
  private Provider<UrlHandler> urlHandler;

  private Provider<KeystoneApi> keystoneApi;

  private Provider<KeystoneSource> keystoneSource;

  /**
   * Holds the RxTransformerProvider made by RxModule.
   */
  private Provider<RxTransformerProvider> settingsStore;

  /**
   * Holds the ReverseGeocoder from app.resources2.AppModule.
   */
  private Provider<ReverseGeocoder> remoteConfig;

  /**
   * Holds the AdvertisingIdProvider built from the context.
   */
  private Provider<AdvertisingIdProvider> tokenStore;

  /**
   * Holds the MeasurementManager, which is built without any module or dependency.
   */
  private Provider<MeasurementManager> bettingCache;

  /**
   * Holds the MetricsReporter; it is injected into the App as its Indigo analytics manager.
   */
  private Provider<MetricsReporter> notificationHandler;

  /**
   * Holds the NotificationHandler given to IndigoMessagingService.
   */
  private Provider<NotificationHandler> pushHandler;

  /**
   * Holds the NotificationHelper from NotificationModule, also given to IndigoMessagingService.
   */
  private Provider<NotificationHelper> indigoNotifier;

  private Provider<ReceiverManager> receiverManager;

  private final DaggerAppComponent appComponent = this;

  /**
   * Kept after construction because the uncached getters and the create methods call its provide
   * methods on every request.
   */
  private final DataModule dataModule;

  private DaggerAppComponent(app.resources2.AppModule appModuleParam, AnalyticsModule analyticsModuleParam,
      AppModule envModuleParam, StoreModule connectionHelperParam, DataModule dataModuleParam,
      CredentialsModule storageModuleParam, NetworkModule storeHelperParam,
      RxModule urlHandlerParam, app.injection.AppModule notificationHandlerParam,
      NotificationModule indigoNotifierParam) {
    // Assigned before initBindings runs, so that every later use of the module reads a set field.
    this.dataModule = dataModuleParam;

    initBindings(appModuleParam, analyticsModuleParam, envModuleParam, connectionHelperParam,
        dataModuleParam, storageModuleParam, storeHelperParam, urlHandlerParam,
        notificationHandlerParam, indigoNotifierParam);
  }

  /**
   * Creates a new BuildInfoApi on every call, with the base URL the cached UrlHandler returns;
   * getBuildInfoSource is its only caller.
   */
  private BuildInfoApi createBuildInfoApi() {
    return DataModule_ProvideBuildInfoApiFactory.provideBuildInfoApi(dataModule, okHttpClient.get(), urlHandler.get());
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new FreeBetsApi on every call, with the base URL from EndpointConfig;
   * getDradaLorSource is its only caller.
   */
  private FreeBetsApi createFreeBetsApi() {
    return DataModule_ProvideFreeBetsApiFactory.provideFreeBetsApi(dataModule, okHttpClient.get(), envConfig.get());
  }

  @Override
  public VirtualSource getVirtualSource() {
    // No provider field backs this binding, so every call returns a new repository; only the
    // client and the config are shared.
    return DataModule_ProvideVirtualSourceFactory.provideVirtualSource(dataModule, okHttpClient.get(), envConfig.get());
  }

  @Override
  public ConnectionHelper getConnectionHelper() {
    // Returns the same ConnectionHelper that keystoneSource, getBuildInfoSource and BaseActivity
    // injection receive.
    return buildInfoStore.get();
  }

  @Override
  public AppsFlyerAnalyticsManager getAppsFlyerAnalyticsManager() {
    return appsFlyerManager.get();
  }

  @Override
  public RxTransformerProvider getRxTransformerProvider() {
    return settingsStore.get();
  }

  @Override
  public BettingSource getBettingSource() {
    // The static factory method rejects a null result from DataModule with NullPointerException.
    return DataModule_ProvideBettingSourceFactory.provideBettingSource(dataModule, okHttpClient.get(), envConfig.get());
  }

  @Override
  public void inject(App app) {
    // Fills the App's members from the cached providers; see injectApp.
    injectApp(app);
  }

  @Override
  public EndpointConfig getEndpointConfig() {
    return envConfig.get();
  }

  @Override
  public SystemConfigHolder getSystemConfigHolder() {
    return endpoints.get();
  }

  @Override
  public JalvedorTracker getJalvedorTracker() {
    return storage.get();
  }

  @Override
  public BuildInfoSource getBuildInfoSource() {
    // Builds a new BuildInfoApi and a new source on every call; only the ConnectionHelper is
    // shared between them.
    return DataModule_ProvideBuildInfoSourceFactory.provideBuildInfoSource(dataModule, createBuildInfoApi(), buildInfoStore.get());
  }

  @Override
  public SportSource getSportSource() {
    return DataModule_ProvideSportSourceFactory.provideSportSource(dataModule, okHttpClient.get(), envConfig.get());
  }

  @Override
  public KeystoneSource getKeystoneSource() {
    // Cached, like subscriptionSource, unlike the per-call sources above.
    return keystoneSource.get();
  }

  @Override
  public Context getContext() {
    return context.get();
  }

  @Override
  public ReverseGeocoder getReverseGeocoder() {
    return remoteConfig.get();
  }

  @Override
  public void inject(IndigoMessagingService indigoMessagingService) {
    // Hands the service its NotificationHandler and NotificationHelper; see
    // injectMessagingService.
    injectMessagingService(indigoMessagingService);
  }

  @Override
  public SubscriptionSource getSubscriptionSource() {
    return subscriptionSource.get();
  }

  @Override
  public EndpointProvider getEndpointStorage() {
    return preferences.get();
  }

  @Override
  public UrlHandler getUrlHandler() {
    return urlHandler.get();
  }

  @Override
  public DradaLorSource getDradaLorSource() {
    // Every call builds a new FreeBetsApi and wraps it in a new DradaLorSource.
    return DataModule_ProvideDradaLorSourceFactory.provideDradaLorSource(dataModule, createFreeBetsApi());
  }

  @Override
  public MeasurementManager getMeasurementManager() {
    return bettingCache.get();
  }

  @Override
  public void inject(BaseActivity screen) {
    // Hands the activity the shared ConnectionHelper and FirebaseAnalyticsManager; see
    // injectScreen.
    injectScreen(screen);
  }

  @Override
  public AppPreferences getAppPreferences() {
    return cache.get();
  }

  @Override
  public AdvertisingIdProvider getAdvertisingIdProvider() {
    return tokenStore.get();
  }

  @Override
  public CredentialStore getCredentialStore() {
    return storeProvider.get();
  }

  @Override
  public FirebaseAnalyticsManager getFirebaseAnalyticsManager() {
    return firebaseManager.get();
  }

  @Override
  public MetricsReporter getMetricsReporter() {
    // Backed by the field named notificationHandler, which holds the MetricsReporter from
    // app.injection.ItemFactory.
    return notificationHandler.get();
  }

  @Override
  public ReceiverManager getReceiverManager() {
    return receiverManager.get();
  }

  /**
   * Assigns the providers in dependency order. Each factory captures the provider objects passed
   * to it, so a field must be set before any later factory reads it. A provider that is still null
   * would only fail when the factory first uses it. For example, context comes first because seven
   * bindings read it, okHttpClient and envConfig come before subscriptionApi and keystoneApi, and
   * cache, preferences and endpoints come before urlHandler. DoubleCheck defers each wrapped
   * factory's get() until the first request.
   */
  private void initBindings(final app.resources2.AppModule appModuleParam,
      final AnalyticsModule analyticsModuleParam, final AppModule envModuleParam,
      final StoreModule connectionHelperParam, final DataModule dataModuleParam,
      final CredentialsModule storageModuleParam, final NetworkModule storeHelperParam,
      final RxModule urlHandlerParam, final app.injection.AppModule notificationHandlerParam,
      final NotificationModule indigoNotifierParam) {
    this.context = DoubleCheck.provider(ContextFactory.create(appModuleParam));
    this.appsFlyerTracker = DoubleCheck.provider(AppsFlyerStorageModuleFactory.create(context));
    this.appsFlyerManager = DoubleCheck.provider(AppsFlyerModuleFactory.create(appsFlyerTracker));
    this.firebaseManager = DoubleCheck.provider(FirebaseModuleFactory.create(context));
    this.storage = DoubleCheck.provider(BetslipModuleFactory.create(analyticsModuleParam, context));
    this.storeProvider = DoubleCheck.provider(CredentialsModuleFactory.create(storageModuleParam, context));
    this.envConfig = DoubleCheck.provider(EndpointConfigFactory.create(envModuleParam));
    this.endpoints = DoubleCheck.provider(SystemConfigFactory.create(envModuleParam));
    this.cache = DoubleCheck.provider(ProvideAppPreferencesFactory.create(appModuleParam));
    this.preferences = DoubleCheck.provider(ProvideEndpointProviderFactory.create(appModuleParam));
    this.okHttpClient = DoubleCheck.provider(DataModule_ProvideOkHttpClientFactory.create(dataModuleParam, context));
    this.subscriptionApi = DoubleCheck.provider(DataModule_ProvideSubscriptionApiFactory.create(dataModuleParam, okHttpClient, envConfig));
    this.subscriptionSource = DoubleCheck.provider(DataModule_ProvideSubscriptionSourceFactory.create(dataModuleParam, subscriptionApi));
    this.buildInfoStore = DoubleCheck.provider(ConnectionHelperFactory.create(connectionHelperParam, context));
    this.urlHandler = DoubleCheck.provider(ProvideClientFactory.create(storeHelperParam, preferences, endpoints));
    // Left unwrapped, so each get() on this provider runs provideKeystoneApi again; here it is
    // read only by the factory behind keystoneSource.
    this.keystoneApi = DataModule_ProvideKeystoneApiFactory.create(dataModuleParam, envConfig, okHttpClient);
    this.keystoneSource = DoubleCheck.provider(DataModule_ProvideKeystoneSourceFactory.create(dataModuleParam, keystoneApi, buildInfoStore));
    this.settingsStore = DoubleCheck.provider(RxTransformerProviderFactory.create(urlHandlerParam));
    this.remoteConfig = DoubleCheck.provider(ProvideServiceFactory.create(appModuleParam));
    this.tokenStore = DoubleCheck.provider(AdvertisingModuleFactory.create(context));
    this.bettingCache = DoubleCheck.provider(BettingCacheModuleFactory.create());
    // notificationHandler and pushHandler come from the same app.injection.AppModule but are cached
    // separately.
    this.notificationHandler = DoubleCheck.provider(app.injection.ItemFactory.create(notificationHandlerParam));
    this.pushHandler = DoubleCheck.provider(app.injection.OddsFactory.create(notificationHandlerParam));
    this.indigoNotifier = DoubleCheck.provider(app.di.ItemFactory.create(indigoNotifierParam));
    this.receiverManager = DoubleCheck.provider(ReceiverManager_Factory.create());
  }

  /**
   * Writes the EndpointProvider, the AppsFlyer manager, the MeasurementManager and the
   * MetricsReporter into the App. Each get() creates its object on first use, so the first
   * injection may also construct them. The instance is returned only for chaining.
   */
  @CanIgnoreReturnValue
  private App injectApp(App instance) {
    AppMembersInjector.injectEndpointStorage(instance, preferences.get());
    AppMembersInjector.injectAppsFlyerAnalytics(instance, appsFlyerManager.get());
    AppMembersInjector.injectMeasurementManager(instance, bettingCache.get());
    AppMembersInjector.injectIndigoAnalyticsManager(instance, notificationHandler.get());
    return instance;
  }

  /**
   * Every BaseActivity receives the same ConnectionHelper and FirebaseAnalyticsManager instances.
   */
  @CanIgnoreReturnValue
  private BaseActivity injectScreen(BaseActivity instance) {
    BaseActivityMembersInjector.injectConnectionHelper(instance, buildInfoStore.get());
    BaseActivityMembersInjector.injectFirebaseAnalytics(instance, firebaseManager.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private IndigoMessagingService injectMessagingService(IndigoMessagingService instance) {
    // The NotificationHandler becomes the service's Indigo notification manager, and the
    // NotificationHelper becomes its base notification manager.
    IndigoMessagingService_MembersInjector.injectIndigoNotificationManager(instance, pushHandler.get());
    IndigoMessagingService_MembersInjector.injectBaseNotificationManager(instance, indigoNotifier.get());
    return instance;
  }

  /**
   * Only app.resources2.AppModule can be supplied; the other nine module fields have no setter.
   */
  public static final class Builder {
    private app.resources2.AppModule appModule;

    private AnalyticsModule analyticsModule;

    private AppModule envModule;

    private StoreModule connectionHelper;

    private DataModule dataModule;

    private CredentialsModule storageModule;

    private NetworkModule storeHelper;

    private RxModule urlHandler;

    private app.injection.AppModule notificationHandler;

    private NotificationModule indigoNotifier;

    private Builder() {
    }

    public Builder appContextModule(app.resources2.AppModule appModuleParam) {
      // Rejects null here with NullPointerException, instead of failing later inside build.
      this.appModule = Preconditions.checkNotNull(appModuleParam);
      return this;
    }

    /**
     * Throws IllegalStateException if appContextModule was never called. The other modules are
     * always made with their no-argument constructors, since nothing else sets those fields. Each
     * call returns a new component with its own providers, so the cached instances are unique per
     * component, not per process.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, app.resources2.AppModule.class);
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (envModule == null) {
        this.envModule = new AppModule();
      }
      if (connectionHelper == null) {
        this.connectionHelper = new StoreModule();
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (storageModule == null) {
        this.storageModule = new CredentialsModule();
      }
      if (storeHelper == null) {
        this.storeHelper = new NetworkModule();
      }
      if (urlHandler == null) {
        this.urlHandler = new RxModule();
      }
      if (notificationHandler == null) {
        this.notificationHandler = new app.injection.AppModule();
      }
      if (indigoNotifier == null) {
        this.indigoNotifier = new NotificationModule();
      }
      return new DaggerAppComponent(appModule, analyticsModule, envModule, connectionHelper, dataModule, storageModule, storeHelper, urlHandler, notificationHandler, indigoNotifier);
    }
  }
}
