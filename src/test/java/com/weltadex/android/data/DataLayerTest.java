/*
 * Robolectric tests that build the data layer's sources by hand through DataModule against the
 * TrustedBackend server, without the app's component. setUp stores an endpoint pointing at the
 * server, then builds the HTTP client, the UrlHandler and the build-info source. Each test calls
 * loadBuildInfo first, because the keystone, subscription, free-bet, betting and sport sources all
 * take their URLs from config, which is filled from build info. The streaming sources are checked
 * with TestSubscribers attached before the session opens, so early messages are captured. JUnit
 * makes a new instance per test, so systemConfig and config start empty every time.
 */
package com.weltadex.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.config.EndpointConfig;
import app.config.SystemConfigHolder;
import app.connection.ConnectionHelper;
import app.storage.EndpointProvider;
import app.url.UrlHandler;
import backend.TrustedBackend;
import com.weltadex.android.data.buildInfo.BuildInfoSource;
import com.weltadex.android.data.endpoint.model.Endpoint;
import com.weltadex.android.data.freebets.BuildBetSubscriber;
import com.weltadex.android.data.freebets.FreeBetsData;
import com.weltadex.android.data.freebets.Leg;
import com.weltadex.android.data.freebets.LegGroup;
import com.weltadex.android.data.freebets.LegPart;
import com.weltadex.android.data.freebets.OutcomeRef;
import com.weltadex.android.data.freebets.SportsLeg;
import com.weltadex.android.data.keystone.KeystoneSource;
import com.weltadex.android.data.keystone.model.LocationCheckBlock;
import com.weltadex.android.data.microservice.model.live.Live;
import com.weltadex.android.data.microservice.model.module.Datum;
import com.weltadex.android.data.microservice.source.betting.BettingSource;
import com.weltadex.android.data.microservice.source.betting.model.BetError;
import com.weltadex.android.data.microservice.source.betting.model.BetPlace;
import com.weltadex.android.data.microservice.source.betting.model.BetResult;
import com.weltadex.android.data.microservice.source.betting.model.BetSubscription;
import com.weltadex.android.data.microservice.source.streamBet.sport.SportSource;
import com.weltadex.android.data.subscription.SubscriptionRepository;
import com.weltadex.android.data.subscription.model.SportSubscription;

import io.reactivex.rxjava3.subscribers.TestSubscriber;

import java.util.Arrays;
import java.util.Collections;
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

import retrofit2.HttpException;

/** The data layer's jobs through its own repositories, against the replacement server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DataLayerTest {

    @ClassRule
    public static final TrustedBackend backend = new TrustedBackend();
    private Application app;
    private final DataModule module = new DataModule();
    private OkHttpClient client;
    private UrlHandler urlHandler;
    /**
     * Filled by setSystemConfiguration inside a test; the UrlHandler is built with this same
     * holder, so a path such as "/promo" resolves through the loaded configuration.
     */
    private final SystemConfigHolder systemConfig = new SystemConfigHolder();
    /**
     * Empty until loadBuildInfo runs; every source built from it afterwards reads its base URL
     * here.
     */
    private final EndpointConfig config = new EndpointConfig();
    private BuildInfoSource buildInfo;


    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EndpointProvider endpoints = new EndpointProvider(app);
        // Storing the LOCAL endpoint makes getEndpoint() below return the server's URL, which the
        // UrlHandler takes as its base.
        endpoints.setEndpoint(new Endpoint("LOCAL", backend.server().url()));
        client = module.provideOkHttpClient(app);
        urlHandler = new UrlHandler(endpoints.getEndpoint().url, systemConfig);
        // The build-info source requests through the handler's base URL, so it works before config
        // is loaded.
        buildInfo = module.provideBuildInfoSource(module.provideBuildInfoApi(client, urlHandler), new ConnectionHelper(app));
    }

    private void loadBuildInfo() {
        // blockingFirst waits for the first emitted build info; load combines it with the base
        // URL, giving for example a keystone URL of base plus "/cms/api/alpha/".
        config.load(buildInfo.getBuildInfo().blockingFirst(), urlHandler.getBaseUrl());
    }

    private KeystoneSource keystone() {
        // A new KeystoneSource on every call; it takes its URL from config, so it only works after
        // loadBuildInfo.
        return module.provideKeystoneSource(module.provideKeystoneApi(config, client), new ConnectionHelper(app));
    }

    @Test
    public void buildInfoThenSystemConfiguration() {
        loadBuildInfo();
        assertEquals(backend.server().url() + "/cms/api/alpha/", config.getKeystoneUrl());

        // The configuration from keystone is written into the holder the UrlHandler was built
        // with, which is what the last assertion relies on.
        systemConfig.setSystemConfiguration(keystone().getSystemConfiguration().blockingFirst());

        assertTrue(systemConfig.isStreamBetEnabled());
        assertTrue(systemConfig.isCountryAllowed("IE"));
        assertEquals(backend.server().url() + "/promotions/all", urlHandler.buildUrl("/promo"));
    }

    @Test
    public void cmsBlocksOfTheLocationCheck() {
        loadBuildInfo();
        systemConfig.setSystemConfiguration(keystone().getSystemConfiguration().blockingFirst());
        // Both block paths come from the configuration's location check, so the configuration is
        // set before the blocks can be asked for.
        String[] paths = {systemConfig.getLocationCheck().disabledAlertTitlePath,
                systemConfig.getLocationCheck().disabledAlertMessagePath};

        LocationCheckBlock block = keystone().getLocationCheckBlock(paths).blockingFirst();

        assertEquals("Location services are off", block.getTitle());
        assertEquals("Turn on location to bet.", block.getMessage());
    }

    @Test
    public void aMissingCmsBlockFailsTheWholeBlock() {
        loadBuildInfo();

        // test() with awaitDone caps the wait at five seconds; one missing path makes the combined
        // request fail with a 404 HttpException instead of returning part of the block.
        keystone().getNotificationBlock("notifications/title", "notifications/none").test()
                .awaitDone(5, java.util.concurrent.TimeUnit.SECONDS)
                .assertError(e -> e instanceof HttpException && ((HttpException) e).code() == 404);
    }

    @Test
    public void matchAlertsAndWinAlerts() {
        loadBuildInfo();
        // Stores an alert for event 1001 and token push-1 with two types; blockingFirst makes sure
        // the subscribe call completed before the check below.
        SportSubscription alert = new SportSubscription.Builder().setEventId("1001").setToken("push-1")
                .setAppVersionInt(710).setTypes(new HashSet<>(Arrays.asList("goals", "result"))).build();
        module.provideSubscriptionSource(module.provideSubscriptionApi(client, config)).subscribeForSportNotification(alert).blockingFirst();

        // a new repository has no cache: the types come from the server
        SubscriptionRepository fresh = new SubscriptionRepository(module.provideSubscriptionApi(client, config));
        // The check carries an empty type set, so the two types that come back can only come from
        // the stored subscription.
        SportSubscription check = new SportSubscription.Builder().setEventId("1001").setToken("push-1").setAppVersionInt(710)
                .setTypes(new HashSet<>()).build();
        assertEquals(new HashSet<>(Arrays.asList("goals", "result")), fresh.checkSportSubscription(check).blockingFirst().getTypes());

        // Subscribes a win alert for bet B1; querying with the same token, platform, bet and user
        // then lists B1, the delete returns true and a second query returns an empty list.
        fresh.subscribeForWinAlertNotification(new com.weltadex.android.data.subscription.model.WinAlertSubscription(
                "push-1", "android", 22, new String[] {"B1"}, "alice", 710)).blockingFirst();
        com.weltadex.android.data.subscription.model.WinAlertSubscriptions status =
                new com.weltadex.android.data.subscription.model.WinAlertSubscriptions("push-1", "android", "B1", "alice");
        assertEquals(Collections.singletonList("B1"), fresh.getWinAlertStatus(status).blockingFirst());
        assertTrue(fresh.deleteWinAlert(status).blockingFirst());
        assertTrue(fresh.getWinAlertStatus(status).blockingFirst().isEmpty());
    }

    @Test
    public void freeBetsForASelection() {
        loadBuildInfo();
        // A single-leg request on outcome 9001.
        BuildBetSubscriber request = betOn("9001");

        FreeBetsData data = module.provideDradaLorSource(module.provideFreeBetsApi(client, config))
                .subscribeForFreeBets("tok-alice", request).blockingFirst();

        // The first bet carries two Dradalor entries, and its max payout comes back as a string.
        assertEquals(2, data.getBets().get(0).getDradalor().size());
        assertEquals("2500.00", data.getBets().get(0).getMaxPayout());
    }

    @Test
    public void quickBetPlacedWithItsReceipt() {
        loadBuildInfo();
        BettingSource betting = module.provideBettingSource(client, config);
        // All three streams are subscribed before openBetSession so the first selection, result
        // and error messages are not missed.
        TestSubscriber<BetSubscription> selection = betting.subscribeToBetSubscription().test();
        TestSubscriber<BetResult> results = betting.subscribeToBetResult().test();
        TestSubscriber<BetError> errors = betting.subscribeToBetError().test();

        betting.openBetSession("9001");
        selection.awaitCount(1);
        // The price is read from the session's selection as a fractional string and sent unchanged
        // with both bets.
        String price = selection.values().get(0).getOutcome().getCurrentPrice().getFractionalAsString();
        // A zero stake is sent first: it yields STAKE_TOO_LOW on the error stream and no receipt,
        // so only the second bet, stake 10, gets a result.
        betting.placeBet(new BetPlace.Builder().setBppToken("tok-alice").setCurrency("GBP").setPrice(price)
                .setStake("0").setWinType(BetPlace.WinType.WIN.getType()).build());
        betting.placeBet(new BetPlace.Builder().setBppToken("tok-alice").setCurrency("GBP").setPrice(price)
                .setStake("10").setWinType(BetPlace.WinType.WIN.getType()).build());
        results.awaitCount(1);
        // a later message: by the time it arrives, a receipt handed on more than once would be here too
        TestSubscriber<java.util.List<com.weltadex.android.data.freebets.Dradalor>> freeBets = betting.subscribeToFreebets().test();
        // Runs on the same open session, so it has to come before closeBetSession.
        betting.fetchFreebets("tok-alice");
        freeBets.awaitCount(1);
        betting.closeBetSession();

        assertEquals("6/4", price);
        assertEquals(BetError.Code.STAKE_TOO_LOW, errors.values().get(0).getCode());
        // Exactly one receipt, for stake 10 with potential 25, which matches the 6/4 price: 10 +
        // 10 × 6/4 = 25.
        assertEquals(1, results.values().size());
        assertEquals("fb-1", freeBets.values().get(0).get(0).getId());
        BetResult receipt = results.values().get(0);
        assertEquals(10f, receipt.getStakeAmount(), 0.001f);
        assertEquals(25f, receipt.getPotential(), 0.001f);
        assertEquals("Reds", receipt.getOutcomeName());
    }

    @Test
    public void liveUpdateReachesTheSubscriber() {
        loadBuildInfo();
        SportSource sport = module.provideSportSource(client, config);
        // Both streams are subscribed before subscribe() so the snapshot and the update are
        // captured.
        TestSubscriber<Datum> snapshots = sport.subscribeToDatumUpdate().test();
        TestSubscriber<Live> updates = sport.subscribeToLiveUpdate().test();

        sport.subscribe();
        // Subscribes to event 1001; its snapshot arrives on the datum stream and is awaited before
        // publishing.
        sport.subscribeWithEventId(5, 1001);
        snapshots.awaitCount(1);
        // Makes the server push a live price for outcome 9002; the fractional numerator asserted
        // below, 2, is the value published here.
        backend.server().live().publishPrice("9002", 2, 1);
        updates.awaitCount(1);
        sport.unsubscribe();

        assertEquals("Reds v Blues", snapshots.values().get(0).getName());
        // Only one snapshot: the price change arrives on the live stream, not as a second
        // snapshot.
        assertEquals(1, snapshots.values().size());
        assertEquals(2, updates.values().get(0).getEvent().getMarket().getOutcome().getLivePrice().getFractionalNum());
    }

    /** A build-bet request of one sports leg on the outcome. */
    static BuildBetSubscriber betOn(String outcomeId) {
        // The request is built from the inside out: a part referencing the outcome, a sports leg
        // holding that part, a leg wrapping the sports leg; the getters' lists are added to in
        // place.
        LegPart part = new LegPart();
        part.setOutcomeRef(new OutcomeRef(outcomeId));
        SportsLeg sportsLeg = new SportsLeg();
        sportsLeg.getLegPart().add(part);
        Leg leg = new Leg();
        leg.setSportsLeg(sportsLeg);
        BuildBetSubscriber request = new BuildBetSubscriber();
        request.getLeg().add(leg);
        // One empty LegGroup goes into the request next to the single leg.
        request.getLegGroup().add(new LegGroup());
        return request;
    }
}
