/*
 * Declares the Dagger singleton component that merges ten modules into one object graph. It fills
 * the @Inject members of App, BaseActivity and IndigoMessagingService, and its getters hand chosen
 * bindings to code that cannot be injected directly. Dagger generates the implementing class at
 * build time. The AppModule in this package has only a constructor that takes an Application, so
 * Dagger cannot create it itself, and an instance has to be given to the generated builder before
 * the graph is built.
 */
package app.resources2;

import android.content.Context;

import com.weltadex.android.App;
import com.weltadex.android.analytics.appsflyyer.AppsFlyerAnalyticsManager;
import com.weltadex.android.analytics.firebase.FirebaseAnalyticsManager;
import com.weltadex.android.data.DataModule;
import com.weltadex.android.data.buildInfo.BuildInfoSource;
import com.weltadex.android.data.freebets.DradaLorSource;
import com.weltadex.android.data.keystone.KeystoneSource;
import com.weltadex.android.data.microservice.source.betting.BettingSource;
import com.weltadex.android.data.microservice.source.streamBet.sport.SportSource;
import com.weltadex.android.data.microservice.source.streamBet.virtual.VirtualSource;
import com.weltadex.android.data.subscription.SubscriptionSource;
import com.weltadex.android.indigo.IndigoMessagingService;
import com.weltadex.android.screen.BaseActivity;

import dagger.Component;

import javax.inject.Singleton;

import app.advertising.AdvertisingIdProvider;
import analytics.AnalyticsModule;
import app.config.EndpointConfig;
import app.config.SystemConfigHolder;
import store.StoreModule;
import app.connection.ConnectionHelper;
import app.credentials.CredentialStore;
import app.credentials.CredentialsModule;
import app.di.NotificationModule;
import app.injection.MetricsReporter;
import web2.NetworkModule;
import rx.RxModule;
import rx.RxTransformerProvider;
import app.storage.AppPreferences;
import app.storage.EndpointProvider;
import app.url.UrlHandler;
import jalvedor.JalvedorTracker;
import location.geocode.ReverseGeocoder;
import measurement.MeasurementManager;
import receiver.ReceiverManager;

@Singleton
@Component(
        modules = {
                AppModule.class,
                AnalyticsModule.class,
                app.config.AppModule.class,
                StoreModule.class,
                DataModule.class,
                CredentialsModule.class,
                NetworkModule.class,
                RxModule.class,
                app.injection.AppModule.class,
                NotificationModule.class
        }
)
public interface AppComponent {

    // Members injection works on the declared parameter type. An object passed in gets only the
    // @Inject members of that type and its supertypes, so fields declared on a subclass of
    // BaseActivity stay unset through inject(BaseActivity).
    void inject(App app);

    void inject(BaseActivity screen);

    void inject(IndigoMessagingService indigoMessagingService);

    AppPreferences getAppPreferences();

    Context getContext();

    ConnectionHelper getConnectionHelper();

    CredentialStore getCredentialStore();

    AdvertisingIdProvider getAdvertisingIdProvider();

    SubscriptionSource getSubscriptionSource();

    KeystoneSource getKeystoneSource();

    SportSource getSportSource();

    VirtualSource getVirtualSource();

    BettingSource getBettingSource();

    DradaLorSource getDradaLorSource();

    BuildInfoSource getBuildInfoSource();

    FirebaseAnalyticsManager getFirebaseAnalyticsManager();

    AppsFlyerAnalyticsManager getAppsFlyerAnalyticsManager();

    MetricsReporter getMetricsReporter();

    EndpointConfig getEndpointConfig();

    SystemConfigHolder getSystemConfigHolder();

    // Dagger matches provision methods by return type only, so this getter supplies the
    // EndpointProvider binding whatever its name says.
    EndpointProvider getEndpointStorage();

    UrlHandler getUrlHandler();

    RxTransformerProvider getRxTransformerProvider();
    ReverseGeocoder getReverseGeocoder();

    JalvedorTracker getJalvedorTracker();

    ReceiverManager getReceiverManager();

    MeasurementManager getMeasurementManager();
}
