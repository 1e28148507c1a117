package com.weltadex.android.data;

import static org.junit.Assert.assertEquals;
import static launch.Launcher.await;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.ui.binding.VirtualSportItemBindingImpl;

import app.config.EndpointConfig;
import app.config.SystemConfigHolder;
import app.connection.ConnectionHelper;
import app.storage.EndpointProvider;
import app.url.UrlHandler;
import backend.TrustedBackend;
import com.weltadex.android.screen.stream.bet.sport.LiveEventListener;
import com.weltadex.android.screen.stream.bet.sport.SportBetPresenter;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetErrorView;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetReceiptView;
import com.weltadex.android.screen.stream.bet.virtual.VirtualBetPresenter;
import com.weltadex.android.screen.stream.bet.virtual.VirtualBetView;
import com.teltalix.jalrarex.R;
import com.weltadex.android.data.endpoint.model.Endpoint;
import com.weltadex.android.data.freebets.BuildBetSubscriber;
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
import com.weltadex.android.data.microservice.source.streamBet.virtual.VirtualSource;
import com.weltadex.android.data.microservice.source.streamBet.virtual.model.VirtualSport;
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

import virtual.sportlist.VirtualSportItem;
import virtual.sportlist.VirtualSportViewHolder;

/** Jobs 9 and 10 through SportBetPresenter and VirtualBetPresenter (and their BetPresenter) against the replacement server, with the sources of this package's DataModule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StreamBetPresentersTest {

    @ClassRule
    public static final TrustedBackend backend = new TrustedBackend();
    private final List<BetSubscription> selections = new ArrayList<>();
    private final List<BetResult> receipts = new ArrayList<>();
    private final List<BetError> errors = new ArrayList<>();
    private final List<List<Dradalor>> offers = new ArrayList<>();
    private final List<Datum> events = new ArrayList<>();
    private final User user = new User.Builder().setCurrencySymbol("£").create();
    private SportBetPresenter presenter;
    private VirtualSource virtual;
    private DradaLorSource freeBets;
    private BettingSource betting;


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
        virtual = module.provideVirtualSource(client, config);
        freeBets = module.provideDradaLorSource(module.provideFreeBetsApi(client, config));
        betting = module.provideBettingSource(client, config);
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
    public void quickBetFromASelectionShowsItsReceipt() {
        presenter.openBetSession("9001");
        await(() -> !selections.isEmpty());
        String price = selections.get(0).getOutcome().getCurrentPrice().getFractionalAsString();

        presenter.placeBet(bet(price, "10"));
        await(() -> !receipts.isEmpty());

        StreamBetReceiptView receiptView = new StreamBetReceiptView(RuntimeEnvironment.getApplication(), null);
        receiptView.bindUser(user);
        receiptView.bindResult(receipts.get(0), false);

        assertEquals("6/4", price);
        assertEquals(10f, receipts.get(0).getStakeAmount(), 0.001f);
        assertEquals("Reds", ((TextView) receiptView.findViewById(R.id.text_view_outcome_name)).getText().toString());
        assertEquals("6/4", ((TextView) receiptView.findViewById(R.id.text_view_price)).getText().toString());
        assertEquals("£25.00", ((TextView) receiptView.findViewById(R.id.text_view_returns)).getText().toString());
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

    @Test
    public void freeBetsOfferedForTheSelection() {
        BuildBetSubscriber request = DataLayerTest.betOn("9001");

        presenter.subscribeForFreeBets("tok-alice", request);
        await(() -> !offers.isEmpty());

        assertEquals(2, offers.get(0).size());
    }

    @Test
    public void virtualSportsThenTheChosenSportsEvent() {
        List<List<VirtualSport>> sports = new ArrayList<>();
        VirtualBetPresenter virtualPresenter = new VirtualBetPresenter(user, () -> virtual, () -> betting, () -> freeBets,
                new RxTransformerProvider(), new VirtualView(sports));
        virtualPresenter.subscribe();
        virtualPresenter.subscribeToSports();
        await(() -> !sports.isEmpty());
        Datum next = sports.get(0).get(0).getDatum();
        // the sport's row, as the activity's list shows it: a tap subscribes to its next event
        VirtualSportItemBindingImpl row = new VirtualSportItemBindingImpl(null,
                LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_virtual_sport, null, false));
        new VirtualSportViewHolder(row, item -> virtualPresenter.subscribeToEvent((long) item.getSport().getDatum().getId()))
                .bind(new VirtualSportItem(sports.get(0).get(0)));
        row.getRoot().performClick();
        await(() -> !events.isEmpty());
        virtualPresenter.onDestroy();

        assertEquals(VirtualSport.VIRTUAL_HORSE_RACING, sports.get(0).get(0).getId());
        assertEquals("Horse Racing", row.countText.getText().toString());
        assertEquals("12:05 Virtual Downs", row.nameText.getText().toString());
        assertEquals("Race starts in", row.statusText.getText().toString());
        assertEquals(next.getId(), events.get(0).getId());
    }

    private class VirtualView extends View implements VirtualBetView {
        private final List<List<VirtualSport>> sports;

        VirtualView(List<List<VirtualSport>> sports) {
            this.sports = sports;
        }

        @Override public void showSportsInView(List<VirtualSport> shown) { sports.add(shown); }
    }

    private class View implements LiveEventListener {
        @Override public void onLiveUpdate(Live lastLive) {}
        @Override public void showBetBirInView(BetBir betBir) {}
        @Override public void showBetErrorInView(BetError error) { errors.add(error); }
        @Override public void showBetResultInView(BetResult result) { receipts.add(result); }
        @Override public void showBetSubscriptionInView(BetSubscription subscription) { selections.add(subscription); }
        @Override public void showDatumInView(Datum datum) { events.add(datum); }
        @Override public void showFreebetsInView(List<Dradalor> freebets) { offers.add(freebets); }
    }
}
