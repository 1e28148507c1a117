/*
 * Fetches an interstitial for a placement from the backend and preloads its HTML in an off-screen
 * WebView on the UI thread. Once the page reports full progress, it starts the caller's intent.
 * Control runs usePlacement, then getInterstitial (HTTP POST and parse), then displayInterstitial,
 * then loadInterstitialWebview. A shared CountDownTimer in preloadTimeout reloads the page when
 * 2.5 seconds pass without progress, and currentRetrys caps these reloads at five per display. An
 * intent stored through registerForAppOpen is reused for the app-open placement.
 */
package com.pribelix.android.sdk.internal.content.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.CountDownTimer;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.pribelix.android.sdk.content.interstitial.Placement;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.network.HttpResponseHandler;
import com.pribelix.android.sdk.internal.network.PribelixEndpoints;
import com.pribelix.android.sdk.internal.network.PayloadBuilder;
import com.pribelix.android.sdk.internal.settings.Settings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialService {

    private Settings settings;
    private HttpClient httpClient;
    /**
     * Shared by every WebView load; each progress event cancels whatever timer is stored here and
     * may replace it, so loads from earlier retries can still cancel the current one.
     */
    private CountDownTimer preloadTimeout;
    /**
     * Counts timed-out reloads for the current display; displayInterstitial sets it back to zero.
     */
    private int currentRetrys;
    private Intent mAppOpenInterstitial;

    public InterstitialService(Settings settings, HttpClient httpClient) {
        this.settings = settings;
        this.httpClient = httpClient;
    }

    public void registerForAppOpen(Intent interstitialIntent) {
        // setFlags replaces all flags, and loadInterstitialWebview later calls setFlags with
        // SINGLE_TOP on this same intent object, dropping NEW_TASK.
        interstitialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mAppOpenInterstitial = interstitialIntent;
    }

    public void appOpenInterstitialPlacement(Activity currentActivity) {
        // Does nothing until registerForAppOpen has stored an intent.
        if (mAppOpenInterstitial != null) {
            usePlacement(Placement.PLACEMENT_APP_OPEN, mAppOpenInterstitial,currentActivity);
        }
    }

    public void usePlacement(final Placement placement, final Intent interstitialIntent, final Activity activity) {
        Logger.v("usePlacement"
                + ", trackingId: " + settings.getTrackingId()
                + ", placement: " + placement
                + ", appKey: " + settings.getAppKey());
        Logger.v("usePlacement: About to retrieve interstitial from backend..");
        // getInterstitial logs its own failures and only ever calls onSuccess, so display happens
        // only for a parsed message.
        getInterstitial(settings, placement.toString(), new InterstitialMessageHandler() {
            @Override
            public void onSuccess(InterstitialMessage message) {
                Logger.v("usePlacement: About to display interstitial..");
                displayInterstitial(activity,message, interstitialIntent);
            }

            @Override
            public void onFailure(Throwable exception) {
                Logger.e("Failed to retrieve interstitial content from remote server: " + exception.getMessage());
            }
        });
    }

    /**
     * Duration and interval are both 2500 ms, so onFinish fires once after 2.5 s and onTick has no
     * work. onFinish reloads only while currentRetrys is below 5: counts 0 through 4 each trigger
     * one reload, giving at most five reloads after the first load. The reload does not start a
     * timer itself; the new WebView's progress events do.
     */
    CountDownTimer createProgessTimeout(final InterstitialMessage message, final Intent intent) {
        return new CountDownTimer(250 * 10, 250 * 10) {
            @Override
            public void onTick(long millisUntilFinished) {}
            @Override
            public void onFinish() {
                if(currentRetrys < 5){
                    Logger.v("Webview preloading timed out.");
                    currentRetrys++;
                    loadInterstitialWebview(message, intent);
                }
            }
        };
    }

    private void displayInterstitial(final Activity activity, final InterstitialMessage message,
                                     final Intent intent) {
        Logger.v("displayInterstitial: Display interstitial on android UI Thread..");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reset before the first load so each display gets its own five retries; this runs
                // on the UI thread, which also gives the CountDownTimer a Looper to post to.
                currentRetrys = 0;
                Logger.v("Attempting to create interstitial preload timer.");
                // Started before loading, so a WebView that never reports progress still times
                // out.
                preloadTimeout = createProgessTimeout(message, intent);
                Logger.v("Created interstitial preload timer");
                preloadTimeout.start();
                Logger.v("Started interstitial preload monitor.");
                loadInterstitialWebview(message,intent);
            }
        });
    }

    /**
     * Builds a new WebView on every call, including each retry. It uses the current activity from
     * settings rather than the one passed to usePlacement, and that activity must be non-null.
     */
    void loadInterstitialWebview(final InterstitialMessage message, final Intent intent) {
        Logger.v("displayInterstitial: Get activity from context..");
        // A one-element array lets the anonymous callbacks change a value captured as final. It
        // stops startActivity from running again when this WebView reports 100 more than once.
        final boolean[] webHasLoaded = {false};
        final Activity activity = settings.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String htmlContent = message.getHtmlContent();
                Logger.v("displayInterstitial: HTML content: " + htmlContent);

                final WebView mWebView = new WebView(activity);
                mWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        Logger.v("displayInterstitial: Webview progress changed: " + newProgress);
                        // Each progress report cancels the pending timeout, so the 2.5 s limit
                        // counts from the last progress, not from the start of loading.
                        preloadTimeout.cancel();
                        if(!webHasLoaded[0]) {
                            if (newProgress == 100) {
                                webHasLoaded[0] = true;
                                Logger.v("displayInterstitial: Webview progress done: " + newProgress);
                                intent.putExtra("htmlContent", htmlContent);
                                intent.putExtra("messageContent", message.getMessageContent());
                                intent.putExtra("pHash", message.getPhash());
                                // Replaces rather than adds flags, so NEW_TASK set in
                                // registerForAppOpen is cleared here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                Logger.v("displayInterstitial: Start webview activity to display preloaded content..");
                                activity.startActivity(intent);
                            } else {
                                // Progress below 100, e.g. 40, arms a fresh 2.5 s timer; reaching
                                // 100 leaves the timer cancelled and starts the activity instead.
                                preloadTimeout = createProgessTimeout(message,intent);
                                preloadTimeout.start();
                            }
                        }
                    }
                });

                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        Logger.w("Received error in web view client" + description);
                        // A load error stops the timeout, so no retry follows that error.
                        preloadTimeout.cancel();
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        Logger.w("Received ssl error in web view client" + error);
                    }

                });

                Logger.v("displayInterstitial: loadDataWithBaseURL: Preload html content in webview..");
                // With the asset base URL, relative paths in the HTML resolve to files in the
                // app's assets folder.
                mWebView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "UTF-8", null);
            }
        });
    }

    /**
     * Failures at every stage are only logged, whether building the request, transport, an HTTP
     * error status, or an empty or malformed response; messageHandler hears only of success.
     */
    private void getInterstitial(Settings settings, String placement, final InterstitialMessageHandler messageHandler) {
        try {
            PayloadBuilder payloadBuilder = new PayloadBuilder(settings);
            JSONObject payload = payloadBuilder.constructGetInterstitialBodyContent();

            Logger.d("getInterstitial: Build interstitial url..");
            String interstitialUrl = PribelixEndpoints.getInterstitialUrl(settings.getAppKey(), settings.getTrackingId(), placement);
            Logger.d("Get interstitial, Request: " + interstitialUrl + " Payload: " + JSONObjectInstrumentation.toString(payload));
            httpClient.httpPost(interstitialUrl, payload, new HttpResponseHandler() {
                @Override
                public void onFailure(IOException exception) {
                    Logger.e("Get interstitial response failure: " + exception);
                }

                @Override
                public void onError(String response, int statusCode) {
                    Logger.e("Get interstitial response error code: " + statusCode + ": " + response);
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonResponse = JSONObjectInstrumentation.init(response);
                        // getString on an object value returns its text, so a non-empty object
                        // passes this check; a missing key or an empty string ends here with no
                        // callback.
                        if(!jsonResponse.has("message") || "".equals(jsonResponse.getString("message"))) {
                            Logger.d("Get interstitial returned empty response.");
                            return;
                        }
                        Logger.d("Get interstitial returned success: " + JSONObjectInstrumentation.toString(jsonResponse));
                        // Throws if "message" holds a plain string rather than an object, which
                        // lands in the catch below.
                        JSONObject messageObject = jsonResponse.getJSONObject("message");

                        // Any field missing for the InterstitialMessage constructor also throws
                        // into the same catch.
                        InterstitialMessage message = new InterstitialMessage(messageObject);
                        messageHandler.onSuccess(message);
                    } catch (JSONException e) {
                        Logger.e("Get interstitial, error parsing json response: " + e);
                    }
                }
            });
        } catch (JSONException e) {
            Logger.e("Get interstitial, failed to construct request payload: " + e);
        } catch (UnsupportedEncodingException e) {
            Logger.e("OLInterstitial, failed to construct url: " + e);
        }
    }
}
