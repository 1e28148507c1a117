/*
 * Drives the subscription presenter against the in-process backend, with the test itself acting as
 * the view and recording what the presenter calls. Setup builds the HTTP client, loads build info
 * from the server into the endpoint config, and then gives the presenter a supplier that creates
 * the subscription source from that config, so the config must be loaded first. The test
 * subscribes with a null token, polls until a view callback lands, and asserts that the error path
 * ran and nothing was shown.
 */
package com.weltadex.android.screen.main.dialog.subscription;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.config.EndpointConfig;
import app.config.SystemConfigHolder;
import app.connection.ConnectionHelper;
import app.url.UrlHandler;
import backend.TrustedBackend;
import com.weltadex.android.data.DataModule;
import com.weltadex.android.data.DataModule_ProvideBuildInfoApiFactory;
import com.weltadex.android.data.DataModule_ProvideBuildInfoSourceFactory;
import com.weltadex.android.data.DataModule_ProvideOkHttpClientFactory;
import com.weltadex.android.data.DataModule_ProvideSubscriptionApiFactory;
import com.weltadex.android.data.DataModule_ProvideSubscriptionSourceFactory;
import com.weltadex.android.data.subscription.model.SportSubscription;

import java.util.HashSet;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import rx.RxTransformerProvider;

/** Match alerts through the presenter: without a push token the notification centre (stubs/server) refuses and the view shows the error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SubscriptionPresenterTest implements SubscriptionView {

    /**
     * A static class rule, so one backend server serves every test in the class.
     */
    @ClassRule
    public static final TrustedBackend backend = new TrustedBackend();
    private final DataModule module = new DataModule();
    private final EndpointConfig config = new EndpointConfig();
    private SubscriptionPresenter presenter;
    /**
     * Set by the view callbacks; awaitView stops as soon as either this or error is set, and both
     * start unset for each test instance.
     */
    private SportSubscription shown;
    private boolean error;


    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        OkHttpClient client = DataModule_ProvideOkHttpClientFactory.provideOkHttpClient(module, app);
        UrlHandler urlHandler = new UrlHandler(backend.server().url(), new SystemConfigHolder());
        // Blocks on the first build info emission so the config holds the server's endpoints
        // before any subscription API is created from it.
        config.load(DataModule_ProvideBuildInfoSourceFactory.provideBuildInfoSource(module,
                DataModule_ProvideBuildInfoApiFactory.provideBuildInfoApi(module, client, urlHandler), new ConnectionHelper(app))
                .getBuildInfo().blockingFirst(), urlHandler.getBaseUrl());
        // The source is wrapped in a supplier, so the presenter obtains it on demand rather than
        // at construction.
        presenter = new SubscriptionPresenter(this, () -> DataModule_ProvideSubscriptionSourceFactory.provideSubscriptionSource(module,
                DataModule_ProvideSubscriptionApiFactory.provideSubscriptionApi(module, client, config)), new RxTransformerProvider());
    }

    @Override
    public void showSportSubscriptionError() {
        error = true;
    }

    @Override
    public void showSportSubscriptionInView(SportSubscription subscription) {
        shown = subscription;
    }

    /**
     * Polls at most 200 times at 25 ms, about five seconds, idling the main looper each round so
     * results the presenter posts to the main thread reach the view callbacks; on timeout it
     * returns without failing and leaves that to the asserts.
     */
    private void awaitView() throws InterruptedException {
        for (int i = 0; i < 200 && shown == null && !error; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static SportSubscription subscription(String token) {
        // Event 2001, app version 710 and an empty type set; only the token varies between calls.
        return new SportSubscription.Builder().setEventId("2001").setToken(token).setAppVersionInt(710)
                .setTypes(new HashSet<>()).build();
    }

    @Test
    public void withoutPushTokenTheServerRefusesAndTheViewShowsTheError() throws Exception {
        // A null token is the case under test, the one the server refuses.
        presenter.subscribe(subscription(null));
        awaitView();

        assertTrue(error);
        assertNull(shown);
    }
}
