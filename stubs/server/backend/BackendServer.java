// A stand-in for the app's servers, which can't be had: the site's /buildInfo.json, the CMS
// ("keystone") API and its images, the notification centre, the free-bets API, the pribelix SDK's
// server (PribelixService), the live streams (/streams, HLS) (HTTPS), and the live-event (/edp)
// and quick-bet (/quickbet) Socket.IO services, each on its own port, all on 127.0.0.1 only, over
// TLS with a certificate made at start. The CMS content, events, users and free-bet tokens come from
// backend-data.json; alerts, win alerts, sessions and bets are kept while it runs. The app is
// pointed at it by its endpoint (url()), and trusts it through the JVM's trust store
// settings (trustStoreProperties()).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public final class BackendServer {

    static final Gson GSON = new Gson();
    private static final String STORE_PASSWORD = "backend";

    final JsonObject data;
    final HeldCertificate certificate = new HeldCertificate.Builder()
            .addSubjectAlternativeName("127.0.0.1")
            .addSubjectAlternativeName("localhost")
            .build();
    private final MockWebServer http = new MockWebServer();
    private final LiveEventService live;
    private final QuickBetService quickBet;
    private final PribelixService pribelix;
    /** token -> event id -> alert types */
    private final Map<String, Map<String, Set<String>>> alerts = new HashMap<>();
    /** token + user -> bet ids with a win alert */
    private final Map<String, Set<String>> winAlerts = new HashMap<>();
    private File trustStore;

    private BackendServer(JsonObject data) throws Exception {
        this.data = data;
        live = new LiveEventService(this, freePort());
        quickBet = new QuickBetService(this, freePort());
        pribelix = new PribelixService(data.getAsJsonObject("pribelix"));
    }

    public static BackendServer start() throws Exception {
        Reader reader = new InputStreamReader(BackendServer.class.getResourceAsStream("backend-data.json"),
                StandardCharsets.UTF_8);
        BackendServer server = new BackendServer(JsonParser.parseReader(reader).getAsJsonObject());
        server.http.useHttps(new HandshakeCertificates.Builder().heldCertificate(server.certificate).build()
                .sslSocketFactory(), false);
        server.http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith(PribelixService.PREFIX + "/") ? server.pribelix.answer(request)
                        : server.answer(request);
            }
        });
        server.http.start(InetAddress.getByName("127.0.0.1"), 0);
        server.live.start();
        server.quickBet.start();
        server.trustStore = server.writeTrustStore();
        return server;
    }

    public void stop() throws IOException {
        live.stop();
        quickBet.stop();
        http.shutdown();
        trustStore.delete();
    }

    /** The site's base URL, the endpoint to give the app. */
    public String url() {
        return "https://127.0.0.1:" + http.getPort();
    }

    public LiveEventService live() {
        return live;
    }

    /** The pribelix SDK's server, under {@link #url()} + "/pribelix". */
    public PribelixService pribelix() {
        return pribelix;
    }

    /** Whether a quick-bet session holds a selection, as the app's bet session opens one. */
    public boolean holdsSelection() {
        return quickBet.holdsSelection();
    }

    /** The JVM settings under which a client trusts this server's certificate. */
    public Map<String, String> trustStoreProperties() {
        Map<String, String> properties = new HashMap<>();
        properties.put("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        properties.put("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        properties.put("javax.net.ssl.trustStoreType", "PKCS12");
        return properties;
    }

    /** The certificate and its key as a PKCS12 key store, for the Socket.IO services' TLS. */
    byte[] keyStore() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("backend", certificate.keyPair().getPrivate(), STORE_PASSWORD.toCharArray(),
                new java.security.cert.Certificate[] {certificate.certificate()});
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        store.store(out, STORE_PASSWORD.toCharArray());
        return out.toByteArray();
    }

    static String keyStorePassword() {
        return STORE_PASSWORD;
    }

    private File writeTrustStore() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("backend", certificate.certificate());
        File file = File.createTempFile("backend-trust", ".p12");
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, STORE_PASSWORD.toCharArray());
        }
        return file;
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    // HTTP

    synchronized MockResponse answer(RecordedRequest request) {
        String path = request.getPath().split("\\?")[0];
        String method = request.getMethod();
        String cms = "/cms/api/" + data.get("brand").getAsString() + "/";
        String body = request.getBody().readUtf8();
        JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (path.equals("/buildInfo.json")) {
            return json(200, buildInfo());
        } else if (path.equals(cms + "system-configuration")) {
            return json(200, systemConfiguration());
        } else if (path.equals(cms + "stream-and-bet")) {
            return json(200, data.get("streamAndBet"));
        } else if (path.startsWith(cms + "static-block/")) {
            return staticBlock(decode(path.substring((cms + "static-block/").length())));
        } else if (path.startsWith("/notifications/")) {
            return notifications(method + " " + path.substring("/notifications/".length()), in);
        } else if (path.equals("/freebets/v1/buildBet") && method.equals("POST")) {
            return buildBet(request.getHeader("token"), in);
        } else if (path.startsWith("/cms/images/")
                && data.get("systemConfiguration").toString().contains('"' + path.substring("/cms/".length()) + '"')) {
            return image(path);
        } else if (path.equals("/expand")) {
            return expand(request.getRequestUrl().queryParameter("link"));
        } else if (path.startsWith("/streams/") && path.endsWith(".m3u8")) {
            return livePlaylist();
        } else if (path.startsWith("/streams/") && path.endsWith(".ts")) {
            return segment();
        }
        return error(404, "no such resource: " + method + " " + path);
    }

    private JsonObject buildInfo() {
        String base = url();
        JsonObject environment = new JsonObject();
        environment.addProperty("brand", data.get("brand").getAsString());
        environment.addProperty("CMS_ENDPOINT", "/cms/api");
        environment.addProperty("CMS_ROOT_URI", "/cms/");
        JsonArray gaming = new JsonArray();
        gaming.add(base + "/gaming");
        environment.add("GAMING_URL", gaming);
        environment.addProperty("PIROZHOK_API_ENDPOINT", base + "/freebets");
        environment.addProperty("IMAGES_RACE_ENDPOINT", base + "/images");
        environment.addProperty("REMOTEBETSLIPMS", "https://127.0.0.1:" + quickBet.port);
        environment.addProperty("NOTIFICATION_CENTER_ENDPOINT", base + "/notifications");
        environment.addProperty("EDPMS", "https://127.0.0.1:" + live.port);
        environment.addProperty("SITESERVER_DNS", base);
        JsonObject buildInfo = new JsonObject();
        buildInfo.add("appVersion", data.get("appVersion"));
        buildInfo.add("environment", environment);
        return buildInfo;
    }

    /** The configuration, its virtual streams' paths on this server's address. */
    private JsonObject systemConfiguration() {
        JsonObject config = data.getAsJsonObject("systemConfiguration").deepCopy();
        JsonObject streams = config.getAsJsonObject("VirtualStreamURLs");
        streams.keySet().forEach(sport -> streams.addProperty(sport, url() + streams.get(sport).getAsString()));
        return config;
    }

    private MockResponse staticBlock(String path) {
        JsonElement html = data.getAsJsonObject("staticBlocks").get(path);
        if (html == null) {
            return error(404, "no static block " + path);
        }
        JsonObject block = new JsonObject();
        block.addProperty("title", path.substring(path.lastIndexOf('/') + 1));
        block.addProperty("uri", path);
        block.add("htmlMarkup", html);
        block.addProperty("enabled", true);
        return json(200, block);
    }

    private MockResponse notifications(String call, JsonObject in) {
        if (!in.has("token") || in.get("token").isJsonNull()) {
            return error(400, "token missing");
        }
        String token = in.get("token").getAsString();
        Map<String, Set<String>> events = alerts.computeIfAbsent(token, t -> new HashMap<>());
        switch (call) {
            case "PUT subscribe": {
                Set<String> types = new LinkedHashSet<>();
                in.getAsJsonArray("types").forEach(type -> types.add(type.getAsString()));
                if (types.isEmpty()) {
                    events.remove(in.get("eventId").getAsString());
                } else {
                    events.put(in.get("eventId").getAsString(), types);
                }
                return json(200, subscription(in, in.get("eventId").getAsString(), events));
            }
            case "POST subscribe":
                return json(200, subscription(in, in.get("eventId").getAsString(), events));
            case "POST eventsubscribe": {
                JsonArray out = new JsonArray();
                for (JsonElement eventId : in.getAsJsonArray("eventId")) {
                    if (events.containsKey(eventId.getAsString())) {
                        out.add(subscription(in, eventId.getAsString(), events));
                    }
                }
                return json(200, out);
            }
            case "PUT winalert/subscription": {
                Set<String> bets = winAlerts.computeIfAbsent(token + "/" + in.get("userName").getAsString(),
                        k -> new LinkedHashSet<>());
                in.getAsJsonArray("betIds").forEach(id -> bets.add(id.getAsString()));
                in.add("betIds", GSON.toJsonTree(bets));
                return json(200, in);
            }
            case "POST winalert/status": {
                JsonArray out = new JsonArray();
                String betId = in.has("betId") ? in.get("betId").getAsString() : "";
                for (String id : winAlerts.getOrDefault(token + "/" + in.get("userName").getAsString(),
                        new LinkedHashSet<>())) {
                    if (betId.isEmpty() || betId.equals(id)) {
                        out.add(id);
                    }
                }
                return json(200, out);
            }
            case "POST winalert/delete": {
                Set<String> bets = winAlerts.get(token + "/" + in.get("userName").getAsString());
                return json(200, GSON.toJsonTree(bets != null && bets.remove(in.get("betId").getAsString())));
            }
            default:
                return error(404, "no such call: " + call);
        }
    }

    private static JsonObject subscription(JsonObject in, String eventId, Map<String, Set<String>> events) {
        JsonObject out = new JsonObject();
        out.addProperty("eventId", eventId);
        out.add("token", in.get("token"));
        out.add("platform", in.get("platform"));
        out.add("appVersionInt", in.get("appVersionInt"));
        out.add("types", GSON.toJsonTree(events.getOrDefault(eventId, new LinkedHashSet<>())));
        return out;
    }

    /** One bet per leg group: the user's free-bet tokens, and what the legs' markets allow. */
    private MockResponse buildBet(String token, JsonObject in) {
        JsonObject user = user(token);
        if (user == null) {
            return error(401, "unknown token");
        }
        JsonArray bets = new JsonArray();
        for (JsonElement group : in.getAsJsonArray("legGroup")) {
            boolean cashout = true;
            boolean eachWay = false;
            double decimal = 1;
            for (JsonElement leg : in.getAsJsonArray("leg")) {
                JsonObject sportsLeg = leg.getAsJsonObject().getAsJsonObject("sportsLeg");
                String outcomeId = sportsLeg.getAsJsonArray("legPart").get(0).getAsJsonObject()
                        .getAsJsonObject("outcomeRef").get("id").getAsString();
                JsonObject market = market(outcomeId);
                if (market == null) {
                    return error(400, "no outcome " + outcomeId);
                }
                cashout &= "Y".equals(string(market, "cashoutAvail"));
                eachWay |= "EACH_WAY".equals(sportsLeg.getAsJsonObject("winPlaceRef").get("id").getAsString())
                        && market.has("isEachWayAvailable") && market.get("isEachWayAvailable").getAsBoolean();
                if ("WIN".equals(sportsLeg.getAsJsonObject("winPlaceRef").get("id").getAsString())) {
                    JsonObject price = price(outcome(outcomeId));
                    decimal *= 1 + price.get("priceNum").getAsDouble() / price.get("priceDen").getAsDouble();
                }
            }
            JsonObject bet = new JsonObject();
            bet.add("dradalor", user.get("freeBets"));
            bet.addProperty("isCashoutAvailable", cashout ? "Y" : "N");
            bet.addProperty("eachWayAvailable", eachWay ? "Y" : "N");
            bet.addProperty("maxPayout", String.format(java.util.Locale.US, "%.2f",
                    data.get("maxStake").getAsDouble() * decimal));
            bets.add(bet);
        }
        JsonObject out = new JsonObject();
        out.add("bets", bets);
        return json(200, out);
    }

    // the data

    JsonObject user(String token) {
        JsonElement user = token == null ? null : data.getAsJsonObject("users").get(token);
        return user == null ? null : user.getAsJsonObject();
    }

    JsonObject event(String eventId) {
        for (JsonElement event : data.getAsJsonArray("events")) {
            if (event.getAsJsonObject().get("id").getAsString().equals(eventId)) {
                return event.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject eventOf(String outcomeId) {
        for (JsonElement event : data.getAsJsonArray("events")) {
            for (JsonElement market : event.getAsJsonObject().getAsJsonArray("markets")) {
                if (find(market.getAsJsonObject(), outcomeId) != null) {
                    return event.getAsJsonObject();
                }
            }
        }
        return null;
    }

    JsonObject market(String outcomeId) {
        JsonObject event = eventOf(outcomeId);
        if (event == null) {
            return null;
        }
        for (JsonElement market : event.getAsJsonArray("markets")) {
            if (find(market.getAsJsonObject(), outcomeId) != null) {
                return market.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject outcome(String outcomeId) {
        JsonObject market = market(outcomeId);
        return market == null ? null : find(market, outcomeId);
    }

    static JsonObject price(JsonObject outcome) {
        return outcome.getAsJsonArray("prices").get(0).getAsJsonObject();
    }

    private static JsonObject find(JsonObject market, String outcomeId) {
        for (JsonElement outcome : market.getAsJsonArray("outcomes")) {
            if (outcome.getAsJsonObject().get("id").getAsString().equals(outcomeId)) {
                return outcome.getAsJsonObject();
            }
        }
        return null;
    }

    static String string(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    /** The app-link expander: a short link whose path backend-data.json keeps, answered with its page here. */
    private MockResponse expand(String link) {
        JsonObject reply = new JsonObject();
        HttpUrl shortUrl = link == null ? null : HttpUrl.parse(link);
        JsonElement page = shortUrl == null ? null : data.getAsJsonObject("shortLinks").get(shortUrl.encodedPath());
        reply.addProperty("status_code", page == null ? 404 : 200);
        reply.addProperty("status_txt", page == null ? "NOT_FOUND" : "OK");
        if (page != null) {
            JsonObject expanded = new JsonObject();
            expanded.addProperty("url", link);
            expanded.addProperty("long_url", url() + page.getAsString());
            reply.add("data", expanded);
        }
        return json(200, reply);
    }

    /**
     * A live HLS media playlist, its media sequence from the clock: the last six 2 s segments, each the one
     * placeholder segment; as each has the same timestamps, each starts a new discontinuity (same numbers).
     */
    private static MockResponse livePlaylist() {
        long first = System.currentTimeMillis() / 2000 - 5;
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n")
                .append("#EXT-X-MEDIA-SEQUENCE:").append(first).append("\n#EXT-X-DISCONTINUITY-SEQUENCE:").append(first);
        for (long n = first; n < first + 6; n++) {
            m3u8.append(n == first ? "" : "\n#EXT-X-DISCONTINUITY").append("\n#EXTINF:2.0,\n").append(n).append(".ts");
        }
        return new MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl").setBody(m3u8 + "\n");
    }

    /** The placeholder segment (placeholder.ts): MPEG-TS, one grey 16x16 H.264 frame, as the app's clips. */
    private static MockResponse segment() {
        try (java.io.InputStream in = BackendServer.class.getResourceAsStream("placeholder.ts")) {
            return new MockResponse().setHeader("Content-Type", "video/mp2t").setBody(new Buffer().readFrom(in));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A placeholder for an image the configuration names: 48 px of one colour, taken from its name, as PNG. */
    private static MockResponse image(String path) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(path.hashCode() & 0xffffff));
        graphics.fillRect(0, 0, 48, 48);
        graphics.dispose();
        Buffer png = new Buffer();
        try {
            ImageIO.write(image, "png", png.outputStream());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(png);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json")
                .setBody(GSON.toJson(body));
    }

    private static MockResponse error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return json(code, body);
    }

    /** Starts the server and prints where it listens and the settings that make a JVM trust it. */
    public static void main(String[] args) throws Exception {
        BackendServer server = start();
        System.out.println("endpoint: " + server.url());
        System.out.println("live events (/edp): https://127.0.0.1:" + server.live.port);
        System.out.println("quick bet (/quickbet): https://127.0.0.1:" + server.quickBet.port);
        StringBuilder properties = new StringBuilder();
        server.trustStoreProperties().forEach((k, v) -> properties.append(" -D").append(k).append('=').append(v));
        System.out.println("trust it with:" + properties);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                server.stop();
            } catch (IOException ignored) {
                // stopping anyway
            }
        }));
        Thread.currentThread().join();
    }
}
