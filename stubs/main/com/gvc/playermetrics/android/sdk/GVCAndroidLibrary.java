// Stand-in for com.gvc.playermetrics.android.sdk.GVCAndroidLibrary (the player-metrics SDK, which no registry
// serves). It records the app events it is given and POSTs each, as JSON, with OkHttp to the URL given with
// it. An event given without a URL, or whose sending failed on the network, stays recorded and goes with the
// next event that has a URL.
package com.gvc.playermetrics.android.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.gvc.playermetrics.android.sdk.beans.AppEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class GVCAndroidLibrary {

    private static final String TAG = "GVCAndroidLibrary";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static GVCAndroidLibrary instance;
    private static volatile boolean initialised;

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final List<AppEvent> recorded = new ArrayList<>();

    private GVCAndroidLibrary() {
    }

    public static void init(Application application) {
        getInstance(application);
        initialised = true;
    }

    public static boolean isInitialised() {
        return initialised;
    }

    public static synchronized GVCAndroidLibrary getInstance(Context context) {
        if (instance == null) {
            instance = new GVCAndroidLibrary();
        }
        return instance;
    }

    public void registerAppEvent(AppEvent event, String url) {
        List<AppEvent> toSend;
        synchronized (recorded) {
            recorded.add(event);
            if (url == null) {
                Log.w(TAG, "no event URL: " + event.getEventName() + " kept for later");
                return;
            }
            toSend = new ArrayList<>(recorded);
            recorded.clear();
        }
        for (AppEvent e : toSend) {
            send(e, url);
        }
    }

    private void send(final AppEvent event, String url) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, gson.toJson(event))).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, event.getEventName() + " not sent, kept for later", e);
                synchronized (recorded) {
                    recorded.add(event);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    Log.w(TAG, event.getEventName() + " refused: HTTP " + response.code());
                }
                response.close();
            }
        });
    }
}
