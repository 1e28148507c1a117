// A stand-in for the quick-bet Socket.IO service (path /quickbet) of BackendServer. On
// connect it opens a session (30000); 30001 takes the selection and answers the event with the
// selection's current price (31001); 30011 places the bet: it checks the token, selection, price,
// stake and free-bet token, keeps the bet for the user and answers the receipt (30012) with stake,
// odds and potential payout, or an error (31012); 60001 answers the user's free-bet tokens (61001);
// 30002 closes the session (30003).
package backend;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class QuickBetService {

    final int port;
    private final BackendServer backend;
    private final SocketIOServer server;
    /** client -> selected outcome id */
    private final Map<UUID, String> selections = new ConcurrentHashMap<>();
    private long lastBetId = 100000;

    QuickBetService(BackendServer backend, int port) throws Exception {
        this.backend = backend;
        this.port = port;
        server = new SocketIOServer(LiveEventService.configuration(backend, port, "/quickbet"));
        server.addConnectListener(client -> {
            JsonObject session = new JsonObject();
            session.addProperty("id", client.getSessionId().toString());
            LiveEventService.send(client, "30000", session);
        });
        server.addEventListener("30001", Map.class, (client, payload, ack) ->
                select(client, String.valueOf(((Number) ((java.util.List<?>) payload.get("outcomeIds")).get(0)).longValue())));
        server.addEventListener("30011", Map.class, (client, payload, ack) ->
                place(client, BackendServer.GSON.toJsonTree(payload).getAsJsonObject()));
        server.addEventListener("60001", Map.class, (client, payload, ack) -> freeBets(client, (String) payload.get("token")));
        server.addEventListener("30002", Object.class, (client, payload, ack) -> {
            selections.remove(client.getSessionId());
            JsonObject session = new JsonObject();
            session.addProperty("id", client.getSessionId().toString());
            LiveEventService.send(client, "30003", session);
        });
    }

    void start() {
        server.start();
    }

    void stop() {
        server.stop();
    }

    boolean holdsSelection() {
        return !selections.isEmpty();
    }

    private void select(SocketIOClient client, String outcomeId) {
        JsonObject data = new JsonObject();
        synchronized (backend) {
            JsonObject outcome = backend.outcome(outcomeId);
            if (outcome == null) {
                error(client, "SELECTION_REMOVED", "SELECTION_REMOVED", "The selection is no longer available", null, null);
                return;
            }
            selections.put(client.getSessionId(), outcomeId);
            JsonObject market = backend.market(outcomeId).deepCopy();
            JsonArray outcomes = new JsonArray();
            outcomes.add(outcome.deepCopy());
            market.add("outcomes", outcomes);
            JsonObject event = backend.eventOf(outcomeId).deepCopy();
            JsonArray markets = new JsonArray();
            markets.add(market);
            event.add("markets", markets);
            data.add("event", event);
            data.add("selectionPrice", BackendServer.price(outcome).deepCopy());
        }
        sendData(client, "31001", data);
    }

    private void place(SocketIOClient client, JsonObject bet) {
        JsonObject receipt;
        synchronized (backend) {
            JsonObject user = backend.user(BackendServer.string(bet, "token"));
            String outcomeId = selections.get(client.getSessionId());
            if (user == null) {
                error(client, "PLACE_INVALID_ACCESS_TOKEN", "PLACE_INVALID_ACCESS_TOKEN", "Please log in again", null, null);
                return;
            }
            if (outcomeId == null) {
                error(client, "SELECTION_REMOVED", "SELECTION_REMOVED", "No selection in this session", null, null);
                return;
            }
            JsonObject outcome = backend.outcome(outcomeId);
            JsonObject market = backend.market(outcomeId);
            JsonObject price = BackendServer.price(outcome);
            if (!"A".equals(BackendServer.string(outcome, "outcomeStatusCode"))) {
                error(client, "SELECTION_SUSPENDED", "OUTCOME_SUSPENDED", "The selection is suspended", null, null);
                return;
            }
            int num = price.get("priceNum").getAsInt();
            int den = price.get("priceDen").getAsInt();
            if (!(num + "/" + den).equals(BackendServer.string(bet, "price"))) {
                error(client, "PRICE_CHANGED", "PRICE_CHANGED", "The price has changed", price, null);
                return;
            }
            boolean eachWay = "EACH_WAY".equals(BackendServer.string(bet, "winType"));
            if (eachWay && !(market.has("isEachWayAvailable") && market.get("isEachWayAvailable").getAsBoolean())) {
                error(client, "EACH_WAY_TERMS_CHANGED", "EACH_WAY_TERMS_CHANGED", "Each way is not available", null, null);
                return;
            }
            double stake;
            try {
                stake = Double.parseDouble(BackendServer.string(bet, "stake"));
            } catch (NumberFormatException e) {
                stake = -1;
            }
            JsonObject freeBet = null;
            if (bet.has("dradalor")) {
                String id = BackendServer.string(bet.getAsJsonObject("dradalor"), "id");
                for (JsonElement token : user.getAsJsonArray("freeBets")) {
                    if (BackendServer.string(token.getAsJsonObject(), "id").equals(id)) {
                        freeBet = token.getAsJsonObject();
                    }
                }
                if (freeBet == null) {
                    error(client, "BAD_DRADALOR_TOKEN", "BAD_DRADALOR_TOKEN", "The free bet can't be used", null, null);
                    return;
                }
            }
            double freeStake = freeBet == null ? 0 : Double.parseDouble(BackendServer.string(freeBet, "value"));
            int lines = eachWay ? 2 : 1;
            double maxStake = backend.data.get("maxStake").getAsDouble();
            if (stake < 0 || stake == 0 && freeBet == null) {
                error(client, "STAKE_TOO_LOW", "STAKE_TOO_LOW", "The stake is too low", null, null);
                return;
            }
            if (stake * lines > maxStake) {
                JsonObject max = new JsonObject();
                max.addProperty("amount", stake * lines);
                max.addProperty("maxAllowed", maxStake / lines);
                error(client, "STAKE_TOO_HIGH", "STAKE_HIGH", "The stake is above the maximum", null, max);
                return;
            }
            double balance = user.get("balance").getAsDouble();
            if (stake * lines > balance) {
                error(client, "INSUFFICIENT_FUNDS", "INSUFFICIENT_FUNDS", "Not enough funds", null, null);
                return;
            }
            // the free bet's stake is not paid back; each way: the place line at the market's terms
            double linePerUnit = (stake + freeStake / lines);
            double winReturn = linePerUnit * (1 + (double) num / den);
            double placeReturn = 0;
            if (eachWay) {
                double factor = market.get("eachWayFactorNum").getAsDouble() / market.get("eachWayFactorDen").getAsDouble();
                placeReturn = linePerUnit * (1 + (double) num / den * factor);
            }
            double potential = Math.round((winReturn + placeReturn - freeStake) * 100) / 100.0;

            user.addProperty("balance", balance - stake * lines);
            if (freeBet != null) {
                user.getAsJsonArray("freeBets").remove(freeBet);
            }
            long betId = ++lastBetId;
            receipt = new JsonObject();
            JsonObject stakeOut = new JsonObject();
            stakeOut.addProperty("amount", stake * lines + freeStake);
            stakeOut.addProperty("dradalor", freeStake);
            stakeOut.addProperty("maxAllowed", maxStake / lines);
            stakeOut.addProperty("stakePerLine", stake + freeStake / lines);
            receipt.add("stake", stakeOut);
            JsonObject payout = new JsonObject();
            payout.addProperty("potential", potential);
            receipt.add("payout", payout);
            JsonObject receiptId = new JsonObject();
            receiptId.addProperty("id", String.format(Locale.US, "O/%07d/%d", betId, lines));
            receipt.add("receipt", receiptId);
            JsonObject leg = new JsonObject();
            leg.addProperty("eventDesc", BackendServer.string(backend.eventOf(outcomeId), "name"));
            leg.addProperty("outcomeDesc", BackendServer.string(outcome, "name"));
            leg.addProperty("outcomeId", outcomeId);
            leg.addProperty("marketDesc", BackendServer.string(market, "name"));
            JsonArray legs = new JsonArray();
            legs.add(leg);
            receipt.add("legParts", legs);
            JsonObject betOut = new JsonObject();
            betOut.addProperty("id", betId);
            betOut.addProperty("isConfirmed", "Y");
            receipt.add("bet", betOut);
            receipt.add("price", priceOf(price));
            if (!user.has("bets")) {
                user.add("bets", new JsonArray());
            }
            user.getAsJsonArray("bets").add(receipt);
        }
        JsonArray receipts = new JsonArray();
        receipts.add(receipt);
        JsonObject data = new JsonObject();
        data.add("receipt", receipts);
        sendData(client, "30012", data);
    }

    private void freeBets(SocketIOClient client, String token) {
        JsonArray tokens;
        synchronized (backend) {
            JsonObject user = backend.user(token);
            if (user == null) {
                JsonObject error = new JsonObject();
                error.addProperty("error", "unknown token");
                LiveEventService.send(client, "61002", error);
                return;
            }
            tokens = user.getAsJsonArray("freeBets").deepCopy();
        }
        LiveEventService.send(client, "61001", tokens);
    }

    private static JsonObject priceOf(JsonObject price) {
        JsonObject typeRef = new JsonObject();
        typeRef.addProperty("id", BackendServer.string(price, "priceType"));
        JsonObject out = new JsonObject();
        out.add("priceTypeRef", typeRef);
        out.add("priceNum", price.get("priceNum"));
        out.add("priceDen", price.get("priceDen"));
        return out;
    }

    private static void error(SocketIOClient client, String code, String subCode, String description,
            JsonObject price, JsonObject stake) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("subErrorCode", subCode);
        error.addProperty("description", description);
        if (price != null) {
            error.add("price", priceOf(price));
        }
        if (stake != null) {
            error.add("stake", stake);
        }
        JsonObject data = new JsonObject();
        data.add("error", error);
        sendData(client, "31012", data);
    }

    /** Sends a quick-bet message, whose body the app reads under "data". */
    private static void sendData(SocketIOClient client, String topic, JsonObject data) {
        JsonObject payload = new JsonObject();
        payload.add("data", data);
        LiveEventService.send(client, topic, payload);
    }
}
