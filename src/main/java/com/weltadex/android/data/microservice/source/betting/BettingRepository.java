/*
 * Runs the bet-placing and dradalor traffic over one socket connection whose path is /quickbet.
 * Callers send requests through openBetSession, placeBet, fetchFreebets and closeBetSession. Every
 * incoming message goes through onData, which reads its topic and either answers it (session open
 * and session closed) or pushes the raw payload into one of five PublishProcessors. The
 * subscribeTo methods map those processors into typed streams, parsing each payload with the
 * shared Gson when it is delivered. openBetSession must run first, because onData sends back the
 * outcome id it stores when the session-open message arrives.
 */
package com.weltadex.android.data.microservice.source.betting;

import androidx.annotation.NonNull;

import com.weltadex.android.data.freebets.Dradalor;
import com.weltadex.android.data.microservice.json.DatumDeserializer;
import com.weltadex.android.data.microservice.json.MarketDeserializer;
import com.weltadex.android.data.microservice.json.OutcomeDeserializer;
import com.weltadex.android.data.microservice.json.PriceDeserializer;
import com.weltadex.android.data.microservice.model.module.Datum;
import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.data.microservice.model.module.Outcome;
import com.weltadex.android.data.microservice.model.module.Price;
import com.weltadex.android.data.microservice.source.betting.model.BetBir;
import com.weltadex.android.data.microservice.source.betting.model.BetError;
import com.weltadex.android.data.microservice.source.betting.model.BetPlace;
import com.weltadex.android.data.microservice.source.betting.model.BetResult;
import com.weltadex.android.data.microservice.source.betting.model.BetSession;
import com.weltadex.android.data.microservice.source.betting.model.BetSubscriber;
import com.weltadex.android.data.microservice.source.betting.model.BetSubscription;
import com.weltadex.android.data.microservice.source.betting.model.DradalorSubscriber;
import com.weltadex.android.socket.BaseSocketClient;
import com.weltadex.android.socket.client.SocketClientConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.processors.PublishProcessor;

import java.net.URI;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import timber.log.Timber;

import com.google.gson.reflect.TypeToken;

public class BettingRepository extends BaseSocketClient implements BettingSource {

    /**
     * Topic codes carried as the first element of each message array; onData matches the incoming
     * ones, and the outgoing ones are passed to subscribeEvent.
     */
    private static final String EVENT_BET_SESSION_OPEN = "30000";
    private static final String EVENT_BET_SUBSCRIBER = "30001";
    private static final String EVENT_BET_SESSION_CLOSE = "30002";
    private static final String EVENT_BET_SESSION_CLOSED = "30003";

    private static final String EVENT_BET_PLACE = "30011";
    private static final String EVENT_BET_RESULT = "30012";
    private static final String EVENT_BET_BIR = "30013";
    private static final String EVENT_BET_ERROR = "31012";
    private static final String EVENT_BET_SUBSCRIPTION = "31001";


    private static final String EVENT_DRADALOR_CHANNEL = "60001";
    private static final String EVENT_DRADALOR_SUCCESS = "61001";
    private static final String EVENT_DRADALOR_ERROR = "61002";

    /**
     * Set by openBetSession and read when a session-open message arrives; by then it must hold a
     * decimal long, or Long.valueOf throws.
     */
    String mOutcomeId;

    /**
     * Taken from the session-open payload; it becomes null when that payload cannot be parsed,
     * because parseBetSession then returns an empty session.
     */
    String mSessionId;

    /**
     * Each processor holds the raw payloads of one topic. PublishProcessor keeps nothing, so a
     * payload that arrives while a stream has no subscriber is lost.
     */
    final PublishProcessor<JsonElement> mBetSubscriptionProcessor = PublishProcessor.create();

    final PublishProcessor<JsonElement> mBetResultProcessor = PublishProcessor.create();

    final PublishProcessor<JsonElement> mBetErrorProcessor = PublishProcessor.create();

    final PublishProcessor<JsonElement> mBetBirProcessor = PublishProcessor.create();

    final PublishProcessor<JsonElement> mDradalorProcessor = PublishProcessor.create();

    /**
     * Custom deserializers are registered so that the Datum, Market, Outcome and Price types
     * nested inside BetSubscription and dradalor payloads are built by them instead of by
     * reflection.
     */
    final Gson mGson = new GsonBuilder()
            .registerTypeAdapter(Datum.class, new DatumDeserializer())
            .registerTypeAdapter(Market.class, new MarketDeserializer())
            .registerTypeAdapter(Outcome.class, new OutcomeDeserializer())
            .registerTypeAdapter(Price.class, new PriceDeserializer())
            .create();


    final JsonParser mJsonParser = new JsonParser();

    public BettingRepository(OkHttpClient okHttpClient, String socketUrl) {
        super(okHttpClient, URI.create(socketUrl));
    }

    /* PRIVATE API */


    private JSONObject createBetSubscriberAsJson() {
        // Long.valueOf throws NumberFormatException on a null or non-numeric id such as "12a", and
        // that exception leaves onData uncaught.
        final Long outcomeId = Long.valueOf(mOutcomeId);

        return new BetSubscriber(outcomeId).toJson();
    }

    private JsonArray parseData(Object[] data) {
        // Only the first argument is read, as text, and it must parse to a JSON array; otherwise
        // Gson throws out of onData.
        final String valueAsString = data[0].toString();
        return mJsonParser.parse(valueAsString).getAsJsonArray();
    }


    @Override
    public void closeBetSession() {
        // The close request goes out with no payload before the client unsubscribes; the
        // session-closed topic in onData also calls unsubscribe.
        subscribeEvent(EVENT_BET_SESSION_CLOSE, null);
        unsubscribe();
    }

    /**
     * Runs for every incoming message. Unknown topics are dropped silently; dradalor errors are
     * only logged and never reach a stream.
     */
    @Override
    protected void onData(Object[] data) {
        Timber.d("onData: %s", data);

        // Each message is an array: [topic, payload]
        final JsonArray jsonArray = parseData(data);
        // For a message ["30012", {...}] the topic is 30012, and element 1 goes to the result
        // processor.
        final String topic = jsonArray.get(0).getAsString();
        switch (topic) {
            case EVENT_BET_SESSION_OPEN:
                // Session open is the only topic answered here: the id is stored, then the
                // subscriber request is sent for the outcome given to openBetSession.
                mSessionId = parseBetSession(jsonArray.get(1)).getId();
                subscribeEvent(EVENT_BET_SUBSCRIBER, createBetSubscriberAsJson());
                break;

            case EVENT_BET_SESSION_CLOSED:
                unsubscribe();
                break;
            case EVENT_BET_SUBSCRIPTION:
                // Payloads are pushed unparsed; each subscribeTo stream parses them in its map,
                // once per subscriber.
                mBetSubscriptionProcessor.onNext(jsonArray.get(1));
                break;
            case EVENT_BET_RESULT:
                mBetResultProcessor.onNext(jsonArray.get(1));
                break;
            case EVENT_BET_ERROR:
                mBetErrorProcessor.onNext(jsonArray.get(1));
                break;
            case EVENT_BET_BIR:
                mBetBirProcessor.onNext(jsonArray.get(1));
                break;

            case EVENT_DRADALOR_SUCCESS:
                mDradalorProcessor.onNext(jsonArray.get(1));
                break;

            case EVENT_DRADALOR_ERROR:
                Timber.d("EVENT_DRADALOR_ERROR: %s", jsonArray);
                break;

            default:
                break;
        }
    }

    @Override
    public void openBetSession(String outcomeId) {

        // Stored before subscribe() so that it is already in place when a session-open message
        // reaches onData and createBetSubscriberAsJson reads it.
        mOutcomeId = outcomeId;

        subscribe();
    }

    @NonNull
    BetBir parseBetBir(JsonElement data) {
        BetBir betBir;
        try {
            // Any parse failure is logged and replaced by BetBir.empty(), so the stream receives a
            // default BetBir instead of an error.
            betBir = mGson.fromJson(data, BetBir.class);
        } catch (Exception e) {
            Timber.e(e);
            betBir = BetBir.empty();
        }
        return betBir;
    }

    @NonNull
    BetError parseBetError(JsonElement data) {
        BetError betError = null;
        try {
            // The error sits two levels down, at data.error. A missing level or a non-object value
            // ends in an exception, which falls back to a BetError with a fixed message.
            final JsonObject element = data.getAsJsonObject()
                    .getAsJsonObject("data")
                    .getAsJsonObject("error");

            betError = mGson.fromJson(element, BetError.class);
        } catch (Exception e) {
            Timber.e(e);
            betError = new BetError("Something went wrong");
        }

        return betError;
    }

    @NonNull
    BetResult parseBetResult(JsonElement data) {
        try {
            // The result is read from the payload's data member. A null from Gson, as for a
            // missing member, is also turned into BetResult.empty().
            final JsonElement element = data.getAsJsonObject().get("data");
            final BetResult result = mGson.fromJson(element, BetResult.class);
            return result != null ? result : BetResult.empty();
        } catch (Exception e) {
            Timber.e(e);
            return BetResult.empty();
        }
    }


    @NonNull
    BetSession parseBetSession(JsonElement data) {
        BetSession betSession;

        try {
            // On failure an empty BetSession is returned, and its id is null.
            betSession = mGson.fromJson(data, BetSession.class);
        } catch (Exception e) {
            Timber.e(e);
            betSession = new BetSession();
        }

        return betSession;
    }

    @NonNull
    BetSubscription parseBetSubscription(JsonElement data) {
        try {
            // Same shape as parseBetResult: the data member is parsed, and a null or a failure
            // gives BetSubscription.empty(), whose isEmpty() is true.
            JsonElement element = data.getAsJsonObject().get("data");
            final BetSubscription subscription = mGson.fromJson(element, BetSubscription.class);
            return subscription != null ? subscription : BetSubscription.empty();
        } catch (Exception e) {
            Timber.e(e);
            return BetSubscription.empty();
        }
    }

    @Override
    public Flowable<BetBir> subscribeToBetBir() {
        // Parse failures never reach onError on this stream, since parseBetBir catches them.
        return mBetBirProcessor
                .map(new Function<JsonElement, BetBir>() {
                    @Override
                    public BetBir apply(JsonElement element) throws Exception {
                        return parseBetBir(element);
                    }
                });

    }

    @Override
    public Flowable<BetError> subscribeToBetError() {
        return mBetErrorProcessor
                .map(new Function<JsonElement, BetError>() {
                    @Override
                    public BetError apply(JsonElement element) {
                        return parseBetError(element);
                    }
                });
    }

    @Override
    public Flowable<BetResult> subscribeToBetResult() {
        return mBetResultProcessor
                .map(new Function<JsonElement, BetResult>() {
                    @Override
                    public BetResult apply(JsonElement data) throws Exception {
                        return parseBetResult(data);
                    }
                });
    }

    @Override
    public Flowable<BetSubscription> subscribeToBetSubscription() {
        return mBetSubscriptionProcessor
                .map(new Function<JsonElement, BetSubscription>() {
                    @Override
                    public BetSubscription apply(JsonElement data) throws Exception {
                        return parseBetSubscription(data);
                    }
                });
    }

    @Override
    @NonNull
    public Flowable<List<Dradalor>> subscribeToFreebets() {
        // Unlike the other streams, the list is parsed without a catch. A payload that is not a
        // JSON array of dradalors makes Gson throw, and map delivers that as onError, which ends
        // the stream for that subscriber.
        return mDradalorProcessor.map(new Function<JsonElement, List<Dradalor>>() {
            @Override
            public List<Dradalor> apply(JsonElement data) {
                return mGson.fromJson(data, new TypeToken<List<Dradalor>>() {
                }.getType());
            }
        });
    }

    @Override
    protected void configureSocketOptions(SocketClientConfig.Options options) {
        // The path is fixed for every BettingRepository instance.
        options.path = "/quickbet";
    }


    /**
     * The access token travels in the payload of the dradalor channel event; results come back
     * through subscribeToFreebets.
     */
    @Override
    public void fetchFreebets(String accessToken) {
        // If toJson returns null, the event is sent with a null payload, as closeBetSession does.
        final DradalorSubscriber dradalorSubscriber = new DradalorSubscriber(accessToken);
        subscribeEvent(EVENT_DRADALOR_CHANNEL, dradalorSubscriber.toJson());
    }

    @Override
    public void placeBet(BetPlace betPlace) {
        // Nothing is returned here; answers are only visible through the subscribeTo streams.
        subscribeEvent(EVENT_BET_PLACE, betPlace.toJson());
    }
}
