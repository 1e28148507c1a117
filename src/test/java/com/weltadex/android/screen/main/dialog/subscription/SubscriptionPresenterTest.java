package com.weltadex.android.screen.main.dialog.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.EndpointConfig;
import app.config.SystemConfigHolder;
import app.connection.ConnectionHelper;
import app.url.UrlHandler;
import backend.TrustedBackend;
import com.teltalix.jalrarex.R;
import com.weltadex.android.data.DataModule;
import com.weltadex.android.data.DataModule_ProvideBuildInfoApiFactory;
import com.weltadex.android.data.DataModule_ProvideBuildInfoSourceFactory;
import com.weltadex.android.data.DataModule_ProvideOkHttpClientFactory;
import com.weltadex.android.data.DataModule_ProvideSubscriptionApiFactory;
import com.weltadex.android.data.DataModule_ProvideSubscriptionSourceFactory;
import com.weltadex.android.data.subscription.SubscriptionRepository;
import com.weltadex.android.data.subscription.model.SportSubscription;

import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import rx.RxTransformerProvider;
import ui.subscription.SportSubscriptionAdapter;

/** Match alerts: a row switched on, applied through the presenter, kept by the notification centre (stubs/server). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SubscriptionPresenterTest implements SubscriptionView {

    @ClassRule
    public static final TrustedBackend backend = new TrustedBackend();
    private final DataModule module = new DataModule();
    private final EndpointConfig config = new EndpointConfig();
    private OkHttpClient client;
    private SubscriptionPresenter presenter;
    private SportSubscription shown;
    private boolean error;


    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        client = DataModule_ProvideOkHttpClientFactory.provideOkHttpClient(module, app);
        UrlHandler urlHandler = new UrlHandler(backend.server().url(), new SystemConfigHolder());
        config.load(DataModule_ProvideBuildInfoSourceFactory.provideBuildInfoSource(module,
                DataModule_ProvideBuildInfoApiFactory.provideBuildInfoApi(module, client, urlHandler), new ConnectionHelper(app))
                .getBuildInfo().blockingFirst(), urlHandler.getBaseUrl());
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

    private void awaitView() throws InterruptedException {
        for (int i = 0; i < 200 && shown == null && !error; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static SportSubscription subscription(String token) {
        return new SportSubscription.Builder().setEventId("2001").setToken(token).setAppVersionInt(710)
                .setTypes(new HashSet<>()).build();
    }

    @Test
    public void rowSwitchedOnIsAppliedAndKeptByTheServer() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        SportSubscriptionAdapter adapter = new SportSubscriptionAdapter(subscription("push-f"), (checked, type) -> { });
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        ((CompoundButton) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.switchSubscription)).performClick();
        presenter.subscribe(adapter.applySubscription());
        awaitView();

        assertEquals(Set.of("goals"), shown.getTypes());
        SubscriptionRepository fresh = new SubscriptionRepository(DataModule_ProvideSubscriptionApiFactory.provideSubscriptionApi(module, client, config));
        assertEquals(Set.of("goals"), fresh.checkSportSubscription(subscription("push-f")).blockingFirst().getTypes());
    }

    @Test
    public void withoutPushTokenTheServerRefusesAndTheViewShowsTheError() throws Exception {
        presenter.subscribe(subscription(null));
        awaitView();

        assertTrue(error);
        assertNull(shown);
    }
}
