// Stand-in for com.qubit.android.sdk.api.tracker.EventTracker (the Qubit SDK, which no registry serves). Each
// event is POSTed with OkHttp, as {"meta": {type, trackingId, id, ts}, ...its payload}, to {events URL}/{tracking
// id}. The events URL is a setting, not a fixed host: the system property "qubit.events_url", else the
// application's manifest <meta-data android:name="qubit.events_url">; without it the events are only logged.
// It logs what failed, as at QBLogLevel.ERROR, the one level that the app names.
package com.qubit.android.sdk.api.tracker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.JsonObject;
import com.qubit.android.sdk.api.tracker.event.QBEvent;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class EventTracker {

    public static final String EVENTS_URL_SETTING = "qubit.events_url";
    private static final String TAG = "QubitSDK";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String trackingId;
    private final String eventsUrl;
    private final OkHttpClient client = new OkHttpClient();

    public EventTracker(Context appContext, String trackingId) {
        this.trackingId = trackingId;
        this.eventsUrl = eventsUrl(appContext);
    }

    private static String eventsUrl(Context context) {
        String url = System.getProperty(EVENTS_URL_SETTING);
        if (url != null) {
            return url;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(EVENTS_URL_SETTING);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void sendEvent(QBEvent event) {
        JsonObject meta = new JsonObject();
        meta.addProperty("type", event.getType());
        meta.addProperty("trackingId", trackingId);
        meta.addProperty("id", UUID.randomUUID().toString());
        meta.addProperty("ts", System.currentTimeMillis());
        JsonObject body = event.toJsonObject().deepCopy();
        body.add("meta", meta);
        if (eventsUrl == null) {
            Log.w(TAG, "no " + EVENTS_URL_SETTING + ", event not sent: " + body);
            return;
        }
        Request request = new Request.Builder().url(eventsUrl.replaceAll("/+$", "") + "/" + trackingId)
                .post(RequestBody.create(JSON, body.toString())).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, event.getType() + " not sent", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    Log.e(TAG, event.getType() + " refused: HTTP " + response.code());
                }
                response.close();
            }
        });
    }
}
