// A stand-in for the live-event Socket.IO service (path /edp) of BackendServer: 11003
// "count_event" and 11011 event subscribe a client to an event and send its snapshot (12001; for 11003 its first
// count markets and its marketsCount), 11002 unsubscribes; 11012 sends the virtual sports, each as its class id and
// its next event (12002), 11022 stops them;
// each event goes with its time to start (millisUntilStart). publishPrice
// changes a selection's price in the event data and sends the delta (sSELCN) to the event's
// subscribers. Every message goes out as the event "SOCKET_EVENT" holding the text [topic, payload].
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.time.Instant;

public final class LiveEventService {

    static final String SOCKET_EVENT = "SOCKET_EVENT";

    final int port;
    private final BackendServer backend;
    private final SocketIOServer server;

    LiveEventService(BackendServer backend, int port) throws Exception {
        this.backend = backend;
        this.port = port;
        server = new SocketIOServer(configuration(backend, port, "/edp"));
        server.addEventListener("11003", Object.class, (client, payload, ack) -> {
            String text = String.valueOf(payload);
            int at = text.lastIndexOf('_');
            subscribe(client, text.substring(at + 1), at < 0 ? -1 : Integer.parseInt(text.substring(0, at)));
        });
        server.addEventListener("11011", Object.class, (client, payload, ack) -> subscribe(client, number(payload), -1));
        server.addEventListener("11002", Object.class, (client, payload, ack) -> client.leaveRoom(number(payload)));
        server.addEventListener("11012", Object.class, (client, payload, ack) -> {
            client.joinRoom("sports");
            send(client, "12002", sports());
        });
        server.addEventListener("11022", Object.class, (client, payload, ack) -> client.leaveRoom("sports"));
    }

    static Configuration configuration(BackendServer backend, int port, String path) throws Exception {
        Configuration configuration = new Configuration();
        configuration.setHostname("127.0.0.1");
        configuration.setPort(port);
        configuration.setContext(path);
        configuration.setTransports(Transport.WEBSOCKET, Transport.POLLING);
        configuration.setKeyStore(new ByteArrayInputStream(backend.keyStore()));
        configuration.setKeyStorePassword(BackendServer.keyStorePassword());
        configuration.setKeyStoreFormat("PKCS12");
        return configuration;
    }

    void start() {
        server.start();
    }

    void stop() {
        server.stop();
    }

    /** Sets the selection's price in the event data and sends the change to its event's subscribers. */
    public void publishPrice(String outcomeId, int num, int den) {
        JsonObject delta;
        String eventId;
        synchronized (backend) {
            JsonObject outcome = backend.outcome(outcomeId);
            JsonObject price = BackendServer.price(outcome);
            price.addProperty("priceNum", num);
            price.addProperty("priceDen", den);
            price.addProperty("priceDec", 1 + (double) num / den);
            JsonObject market = backend.market(outcomeId);
            eventId = backend.eventOf(outcomeId).get("id").getAsString();

            JsonObject livePrice = new JsonObject();
            livePrice.addProperty("lp_num", num);
            livePrice.addProperty("lp_den", den);
            JsonObject liveOutcome = new JsonObject();
            liveOutcome.addProperty("outcomeId", outcomeId);
            liveOutcome.addProperty("status", BackendServer.string(outcome, "outcomeStatusCode"));
            liveOutcome.addProperty("displayed", BackendServer.string(outcome, "displayed"));
            liveOutcome.add("price", livePrice);
            JsonObject liveMarket = new JsonObject();
            liveMarket.addProperty("marketId", market.get("id").getAsString());
            liveMarket.addProperty("status", BackendServer.string(market, "marketStatusCode"));
            liveMarket.addProperty("displayed", BackendServer.string(market, "displayed"));
            liveMarket.add("outcome", liveOutcome);
            JsonObject liveEvent = new JsonObject();
            liveEvent.addProperty("eventId", eventId);
            liveEvent.add("market", liveMarket);
            delta = new JsonObject();
            delta.addProperty("type", "SELCN");
            delta.addProperty("publishedDate", java.time.Instant.now().toString());
            delta.add("event", liveEvent);
        }
        JsonArray message = new JsonArray();
        message.add("sSELCN" + outcomeId);
        message.add(delta);
        server.getRoomOperations(eventId).sendEvent(SOCKET_EVENT, message.toString());
    }

    /** Sends the event with its first count markets and their total (a count below 0: all, without the total). */
    private void subscribe(SocketIOClient client, String eventId, int count) {
        JsonObject snapshot = new JsonObject();
        synchronized (backend) {
            JsonObject event = backend.event(eventId);
            if (event == null) {
                return;
            }
            JsonObject out = timed(event);
            JsonArray markets = out.getAsJsonArray("markets");
            if (count >= 0) {
                out.addProperty("marketsCount", markets.size());
                while (markets.size() > count) {
                    markets.remove(markets.size() - 1);
                }
            }
            snapshot.add("event", out);
        }
        client.joinRoom(eventId);
        send(client, "12001", snapshot);
    }

    private JsonArray sports() {
        JsonArray sports = new JsonArray();
        synchronized (backend) {
            backend.data.getAsJsonArray("virtualSports").forEach(eventId -> {
                JsonObject event = backend.event(eventId.getAsString());
                JsonObject out = new JsonObject();
                out.add("id", event.get("classId"));
                out.add("event", timed(event));
                sports.add(out);
            });
        }
        return sports;
    }

    /** The event as sent, with its time to start; a virtual event (repeatMinutes) starts at its next slot. */
    private static JsonObject timed(JsonObject event) {
        JsonObject out = event.deepCopy();
        long now = System.currentTimeMillis();
        long start = Instant.parse(out.get("startTime").getAsString()).toEpochMilli();
        if (out.has("repeatMinutes")) {
            long period = out.get("repeatMinutes").getAsLong() * 60_000;
            start += (Math.floorDiv(now - start, period) + 1) * period;
            out.addProperty("startTime", Instant.ofEpochMilli(start).toString());
        }
        out.addProperty("millisUntilStart", start - now);
        return out;
    }

    private static String number(Object payload) {
        return payload instanceof Number ? String.valueOf(((Number) payload).longValue()) : String.valueOf(payload);
    }

    static void send(SocketIOClient client, String topic, com.google.gson.JsonElement payload) {
        JsonArray message = new JsonArray();
        message.add(topic);
        message.add(payload);
        client.sendEvent(SOCKET_EVENT, message.toString());
    }
}
