/*
 * Stand-in for the pribelix SDK's server (its maker's hosts can't be had), part of BackendServer: it answers the
 * SDK's paths under /pribelix from what it is sent and keeps (tokens, sessions and events per device, tags, inbox
 * state and locations per tracking id); the config, geofences with their messages, interstitials and inbox messages
 * come from backend-data.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class PribelixService {

    static final String PREFIX = "/pribelix";

    private final JsonObject data;
    /** device id -> tracking_id, tokens, sessions, events */
    private final Map<String, JsonObject> devices = new HashMap<>();
    /** tracking id -> tags, read, deleted, locations */
    private final Map<String, JsonObject> trackings = new HashMap<>();
    /** campaign -> split-test messages sent */
    private final Map<String, Integer> campaigns = new HashMap<>();

    PribelixService(JsonObject data) {
        this.data = data;
    }

    /** What is kept for a device id (a copy). */
    public synchronized JsonObject device(String deviceId) {
        return kept(devices, deviceId).deepCopy();
    }

    /** What is kept for a tracking id (a copy). */
    public synchronized JsonObject tracking(String trackingId) {
        return kept(trackings, trackingId).deepCopy();
    }

    synchronized MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().substring(PREFIX.length());
        String body = request.getBody().readUtf8();
        String payload = url.queryParameter("payload") != null ? url.queryParameter("payload")
                : body.startsWith("payload=") ? URLDecoder.decode(body.substring(8), StandardCharsets.UTF_8) : body;
        JsonObject in = payload.isEmpty() ? new JsonObject() : JsonParser.parseString(payload).getAsJsonObject();
        String[] parts = path.split("/");
        switch (request.getMethod() + " " + path) {
            case "POST /v1/device":
                return register(in);
            case "POST /api/trackingUpdate":
                return tags(in);
            case "POST /0.8/session":
            case "POST /0.8/session/end":
            case "POST /0.8/session/tracking_id":
                return session(path.substring("/0.8/session".length()), in);
            case "POST /0.8/register_app_event":
                return event(in);
            case "POST /message/analytics":
                return splitTest(in);
            case "POST /1.0/feed":
                kept(trackings, in.getAsJsonObject("payload").get("tracking_id").getAsString())
                        .getAsJsonArray("locations").add(in.get("payload"));
                return reply(200, in.get("payload"));
            case "GET /rich-mail-center-api/check-state":
                return inbox(in.get("tracking_id").getAsString());
            case "GET /rich-mail-center-api/get-notification":
                return message(in.get("tracking_id").getAsString(), in.get("notification_id").getAsInt());
            case "PUT /rich-mail-center-api/mark-read":
            case "PUT /rich-mail-center-api/mark-deleted":
                String list = path.endsWith("read") ? "read" : "deleted";
                kept(trackings, in.get("tracking_id").getAsString()).getAsJsonArray(list).add(in.get("notification_id"));
                return reply(200, in);
            default:
                if (path.startsWith("/config/application/android/") && request.getMethod().equals("GET")) {
                    return reply(200, data.get("config"));
                } else if (path.startsWith("/api/apps/") && parts.length == 8) {
                    return tag(request.getMethod(), parts[5], URLDecoder.decode(parts[7], StandardCharsets.UTF_8));
                } else if (path.endsWith("/geo/regions") && parts.length == 5) {
                    return regions(Double.parseDouble(url.queryParameter("latitude")),
                            Double.parseDouble(url.queryParameter("longitude")), Integer.parseInt(url.queryParameter("max")));
                } else if (path.endsWith("/geo") && parts.length == 4 && request.getMethod().equals("POST")) {
                    return geoMessage(in.getAsJsonObject("geoRegion").get("segmentId").getAsString());
                } else if (parts.length >= 5 && parts[parts.length - 2].equals("interstitial") && request.getMethod().equals("POST")) {
                    return interstitial(parts[parts.length - 4], URLDecoder.decode(parts[parts.length - 1], StandardCharsets.UTF_8));
                }
                return reply(404, error("no such resource: " + request.getMethod() + " " + path));
        }
    }

    /** Adds the device's token (replacing the old one it names), or removes it on "unregister". */
    private MockResponse register(JsonObject in) {
        JsonObject device = kept(devices, in.get("device_id").getAsString());
        JsonArray tokens = device.getAsJsonArray("tokens");
        tokens.remove(in.get("devicetoken"));
        if (in.has("old_devicetoken")) {
            tokens.remove(in.get("old_devicetoken"));
        }
        if (in.get("type").getAsString().equals("register")) {
            tokens.add(in.get("devicetoken"));
        }
        return reply(200, device);
    }

    /** One tag, or a batch under "tags", set for the tracking id. */
    private MockResponse tags(JsonObject in) {
        JsonObject tags = kept(trackings, in.get("tracking_id").getAsString()).getAsJsonObject("tags");
        JsonArray batch = in.has("tags") ? in.getAsJsonArray("tags") : new JsonArray();
        if (!in.has("tags")) {
            batch.add(in);
        }
        for (JsonElement tag : batch) {
            JsonObject kept = new JsonObject();
            for (String key : new String[] {"name", "value", "type"}) {
                kept.add(key, tag.getAsJsonObject().get(key));
            }
            tags.add(kept.get("name").getAsString(), kept);
        }
        return reply(200, tags);
    }

    private MockResponse tag(String method, String trackingId, String name) {
        JsonObject tags = kept(trackings, trackingId).getAsJsonObject("tags");
        if (method.equals("DELETE") && name.equals("*")) {
            kept(trackings, trackingId).add("tags", new JsonObject());
            return reply(200, new JsonObject());
        }
        return tags.has(name) ? reply(200, tags.get(name)) : reply(404, error("no tag " + name));
    }

    /**
     * A session start, its end (with its length) or a tracking id change. The device's tracking id is made once,
     * from its first session, and only a change replaces it.
     */
    private MockResponse session(String call, JsonObject in) {
        JsonObject device = kept(devices, in.get("device_id").getAsString());
        if (call.equals("/tracking_id") || !device.has("tracking_id")) {
            device.add("tracking_id", in.get("tracking_id"));
        }
        JsonArray sessions = device.getAsJsonArray("sessions");
        if (call.isEmpty()) {
            JsonObject session = new JsonObject();
            session.add("phash", in.get("phash"));
            session.add("sid", in.get("sid"));
            sessions.add(session);
        } else if (call.equals("/end") && sessions.size() > 0) {
            sessions.get(sessions.size() - 1).getAsJsonObject().add("length", in.get("session_length"));
        }
        return reply(200, device);
    }

    private MockResponse event(JsonObject in) {
        JsonObject device = kept(devices, in.get("device_id").getAsString());
        JsonObject event = new JsonObject();
        for (String key : new String[] {"event_type", "event_label", "phash"}) {
            event.add(key, in.get(key));
        }
        device.getAsJsonArray("events").add(event);
        return reply(200, event);
    }

    /** The message as it was sent, with a phash naming its campaign and how many of it were sent. */
    private MockResponse splitTest(JsonObject in) {
        String campaign = in.get("campaigntoken").getAsString();
        int sent = campaigns.merge(campaign, 1, Integer::sum);
        JsonObject out = new JsonObject();
        out.addProperty("phash", campaign + "-" + sent);
        out.add("messagetext", in.get("pushtext"));
        out.add("messagecontent", in.get("pushtext"));
        return reply(200, out);
    }

    /** The data file's inbox messages that the tracking id has not deleted, each with its read flag. */
    private MockResponse inbox(String trackingId) {
        JsonArray state = new JsonArray();
        for (JsonElement message : data.getAsJsonArray("inbox")) {
            int id = message.getAsJsonObject().get("id").getAsInt();
            if (!deleted(trackingId, id)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", id);
                row.addProperty("read", kept(trackings, trackingId).getAsJsonArray("read").contains(row.get("id")) ? 1 : 0);
                row.add("delivered_at", message.getAsJsonObject().get("created"));
                state.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("notification", state);
        out.addProperty("synchronisation_complete", true);
        return reply(200, out);
    }

    private MockResponse message(String trackingId, int id) {
        for (JsonElement message : data.getAsJsonArray("inbox")) {
            if (message.getAsJsonObject().get("id").getAsInt() == id && !deleted(trackingId, id)) {
                JsonObject out = message.getAsJsonObject().deepCopy();
                out.addProperty("read", kept(trackings, trackingId).getAsJsonArray("read").contains(out.get("id")) ? 1 : 0);
                return reply(200, out);
            }
        }
        return reply(404, error("no message " + id));
    }

    private boolean deleted(String trackingId, int id) {
        return kept(trackings, trackingId).getAsJsonArray("deleted").contains(new JsonPrimitive(id));
    }

    /** The data file's geofences nearest to the location, at most max of them. */
    private MockResponse regions(double latitude, double longitude, int max) {
        JsonArray near = new JsonArray();
        data.getAsJsonArray("geoRegions").asList().stream()
                .sorted(Comparator.comparingDouble(region -> Math.hypot(
                        region.getAsJsonObject().get("latitude").getAsDouble() - latitude,
                        region.getAsJsonObject().get("longitude").getAsDouble() - longitude)))
                .limit(max).forEach(near::add);
        JsonObject out = new JsonObject();
        out.add("geo_regions", near);
        return reply(200, out);
    }

    /** The message of the data file's geofence with the segment id, or an empty one (no message). */
    private MockResponse geoMessage(String segmentId) {
        JsonObject out = new JsonObject();
        out.addProperty("message", "");
        for (JsonElement region : data.getAsJsonArray("geoRegions")) {
            if (region.getAsJsonObject().get("segmentworks_id").getAsString().equals(segmentId) && region.getAsJsonObject().has("message")) {
                out.add("message", region.getAsJsonObject().get("message"));
            }
        }
        return reply(200, out);
    }

    /**
     * The placement's interstitial from the data file for the app key, its html put in its content and both URI-encoded
     * as the SDK decodes them; for a placement with none, an empty message.
     */
    private MockResponse interstitial(String appKey, String placement) {
        JsonObject out = new JsonObject();
        JsonObject kept = data.getAsJsonObject("interstitials").getAsJsonObject(placement);
        if (kept == null) {
            out.addProperty("message", "");
            return reply(200, out);
        }
        JsonObject message = kept.deepCopy();
        JsonObject content = message.remove("content").getAsJsonObject();
        content.addProperty("html", uriEncoded(message.remove("html").getAsString()));
        message.addProperty("messagecontent", uriEncoded(content.toString()));
        message.addProperty("appkey", appKey);
        out.add("message", message);
        return reply(200, out);
    }

    private static String uriEncoded(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** The record of a device (tokens, sessions, events) or of a tracking id (tags, read, deleted, locations). */
    private JsonObject kept(Map<String, JsonObject> records, String id) {
        return records.computeIfAbsent(id, key -> {
            JsonObject record = new JsonObject();
            String[] lists = records == devices ? new String[] {"tokens", "sessions", "events"}
                    : new String[] {"read", "deleted", "locations"};
            for (String list : lists) {
                record.add(list, new JsonArray());
            }
            if (records == trackings) {
                record.add("tags", new JsonObject());
            }
            return record;
        });
    }

    private static JsonObject error(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("error", message);
        return out;
    }

    private static MockResponse reply(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(BackendServer.GSON.toJson(body));
    }
}
