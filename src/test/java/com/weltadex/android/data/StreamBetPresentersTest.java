package com.weltadex.android.data;

import static org.junit.Assert.assertEquals;
import static launch.Launcher.await;

import android.app.Application;

import app.config.EndpointConfig;
import app.config.SystemConfigHolder;
import app.connection.ConnectionHelper;
import app.storage.EndpointProvider;
import app.url.UrlHandler;
import backend.TrustedBackend;
import com.weltadex.android.screen.stream.bet.sport.LiveEventListener;
import com.weltadex.android.screen.stream.bet.sport.SportBetPresenter;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetErrorView;
import com.teltalix.jalrarex.R;
import com.weltadex.android.data.endpoint.model.Endpoint;
import com.weltadex.android.data.freebets.DradaLorSource;
import com.weltadex.android.data.freebets.Dradalor;
import com.weltadex.android.data.microservice.model.live.Live;
import com.weltadex.android.data.microservice.model.module.Datum;
import com.weltadex.android.data.microservice.source.betting.BettingSource;
import com.weltadex.android.data.microservice.source.betting.model.BetBir;
import com.weltadex.android.data.microservice.source.betting.model.BetError;
import com.weltadex.android.data.microservice.source.betting.model.BetPlace;
import com.weltadex.android.data.microservice.source.betting.model.BetResult;
import com.weltadex.android.data.microservice.source.betting.model.BetSubscription;
import com.weltadex.android.data.microservice.source.streamBet.sport.SportSource;
import com.weltadex.android.data.web.localStorage.model.User;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import rx.RxTransformerProvider;

/** Job 9's bet errors through SportBetPresenter (and its BetPresenter) against the replacement server, shown by the bet screen's error view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StreamBetPresentersTest {

    @ClassRule
    public static final TrustedBackend backend = new TrustedBackend();
    private final List<BetSubscription> selections = new ArrayList<>();
    private final List<BetResult> receipts = new ArrayList<>();
    private final List<BetError> errors = new ArrayList<>();
    private final User user = new User.Builder().setCurrencySymbol("£").create();
    private SportBetPresenter presenter;


    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        EndpointProvider endpoints = new EndpointProvider(app);
        endpoints.setEndpoint(new Endpoint("LOCAL", backend.server().url()));
        DataModule module = new DataModule();
        OkHttpClient client = module.provideOkHttpClient(app);
        UrlHandler urls = new UrlHandler(endpoints.getEndpoint().url, new SystemConfigHolder());
        EndpointConfig config = new EndpointConfig();
        config.load(module.provideBuildInfoSource(module.provideBuildInfoApi(client, urls), new ConnectionHelper(app))
                .getBuildInfo().blockingFirst(), urls.getBaseUrl());
        SportSource sport = module.provideSportSource(client, config);
        DradaLorSource freeBets = module.provideDradaLorSource(module.provideFreeBetsApi(client, config));
        BettingSource betting = module.provideBettingSource(client, config);
        presenter = new SportBetPresenter(1001L, user, () -> sport, () -> freeBets, () -> betting,
                new RxTransformerProvider(), new View());
        presenter.subscribe();
    }

    @After
    public void tearDown() {
        presenter.onDestroy();
    }

    private static BetPlace bet(String price, String stake) {
        return new BetPlace.Builder().setBppToken("tok-alice").setCurrency("GBP").setPrice(price)
                .setStake(stake).setWinType(BetPlace.WinType.WIN.getType()).build();
    }

    @Test
    public void aStakeBelowTheMinimumShowsItsError() {
        presenter.openBetSession("9001");
        await(() -> !selections.isEmpty());

        BetPlace place = bet(selections.get(0).getOutcome().getCurrentPrice().getFractionalAsString(), "0");
        presenter.placeBet(place);
        await(() -> !errors.isEmpty());
        StreamBetErrorView errorView = new StreamBetErrorView(RuntimeEnvironment.getApplication(), null);
        errorView.setAlpha(0f);
        errorView.showError(errors.get(0), place);

        assertEquals(BetError.Code.STAKE_TOO_LOW, errors.get(0).getCode());
        assertEquals(0, receipts.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.stream_bet_error_view_msg_stake_too_low), errorView.getText().toString());
    }

    private class View implements LiveEventListener {
        @Override public void onLiveUpdate(Live lastLive) {}
        @Override public void showBetBirInView(BetBir betBir) {}
        @Override public void showBetErrorInView(BetError error) { errors.add(error); }
        @Override public void showBetResultInView(BetResult result) { receipts.add(result); }
        @Override public void showBetSubscriptionInView(BetSubscription subscription) { selections.add(subscription); }
        @Override public void showDatumInView(Datum datum) {}
        @Override public void showFreebetsInView(List<Dradalor> freebets) {}
    }
}
