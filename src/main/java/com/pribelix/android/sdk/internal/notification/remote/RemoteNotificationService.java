/*
 * Registers and unregisters this device for push messages with the Pribelix push endpoint, and
 * fetches split-test message variants. Registration checks for Google Play services, gets a GCM
 * registration id on a background AsyncTask, then posts that id with optional tags; a caller that
 * already holds a token can post it directly. Register and unregister both store the token in
 * Settings before reading the previous token, then build the request body with PayloadBuilder. The
 * split-test call posts a JSON body and passes results to the caller's handler, falling back to
 * the original text on network failure or an error status.
 */
package com.pribelix.android.sdk.internal.notification.remote;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pribelix.android.sdk.OLAndroidAsyncResponseHandler;
import com.pribelix.android.sdk.OLSplitTestReturnObject;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.network.HttpResponseHandler;
import com.pribelix.android.sdk.internal.network.PribelixEndpoints;
import com.pribelix.android.sdk.internal.network.PayloadBuilder;
import com.pribelix.android.sdk.internal.settings.Settings;
import com.pribelix.android.sdk.internal.tracking.session.SessionService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class RemoteNotificationService {

    private Settings settings;
    private HttpClient httpClient;
    private SessionService sessionService;
    /**
     * Created on the first background registration and reused by later ones.
     */
    private GoogleCloudMessaging gcm;

    public RemoteNotificationService(Settings settings, HttpClient httpClient, SessionService sessionService) {
        this.settings = settings;
        this.httpClient = httpClient;
        this.sessionService = sessionService;
    }

    ////////////
    //Register
    ////////////
    public void registerDevice(String SENDER_ID, List<JSONObject> tags) {
        // The same context serves both the Play services check and the GCM instance.
        Context context = settings.getContext();
        // Check device for Play Services APK. If check succeeds, proceed with
        //  GCM registration.
        if (checkPlayServices(context)) {
            // Returns at once; the GCM id and the server post arrive later on a worker thread.
            registerInBackground(SENDER_ID, tags, context);
        } else {
            Logger.e("Google Play services is not installed and disabled on this device. Unable to register device with GCM.");
        }
    }

    public void registerDeviceForToken(String token) {
        // Null tags are passed straight through to the register payload builder.
        registerDeviceForToken(token, null);
    }

    public void registerDeviceForToken(String token, List<JSONObject> tags) {
        //register user on server
        registerDeviceWithTokenAndTags(token, tags);
    }

    ////////////
    //Unregister
    ////////////
    public void unregisterUser(String token) {
        if (token == null) {
            // A null argument falls back to the token already stored in settings.
            token = settings.getDeviceToken();
        }
        Logger.d("OlAndroidLibrary: UnRegister User called");

        // The token is stored before the previous token is read, the same order registration uses.
        settings.setDeviceToken(token);
        String previousDeviceToken = settings.getPreviousDeviceToken();

        // Build the payload for the Unregister. Returns json
        PayloadBuilder payloadBuilder = new PayloadBuilder(settings);
        JSONObject payload = payloadBuilder.constructUnRegisterPayloadObject(token, previousDeviceToken, settings.getPhash());

        try {
            // No response handler is given, so the server's answer is not checked; only exceptions
            // thrown here are logged.
            httpClient.httpPost(PribelixEndpoints.pushUrl, payload);

        } catch (Exception err) {
            Logger.e("OlAndroidLibrary: Exception Caught", err);
        }
    }

    //////////
    //ABTesting
    //////////
    public void splitTestNotification(final String msgtext, final String mdntoken, final OLAndroidAsyncResponseHandler olAndroidAsyncResponseHandler) {
        Logger.d("OlAndroidLibrary: SplitTestNotification Send");

        try {
            // urlenc privatemessage
            String privatemessageuenc = URLEncoder.encode(msgtext, "UTF-8");
            // Turns form spaces into percent-encoded spaces, e.g. "Hi there" becomes "Hi+there"
            // and then "Hi%20there". A literal plus in the text was already encoded as %2B, so
            // this replace does not touch it.
            privatemessageuenc = privatemessageuenc.replace("+", "%20");

            // Create JSON object
            JSONObject json = new JSONObject();
            // The server receives the encoded text, not the raw message.
            json.put("pushtext", privatemessageuenc);
            json.put("campaigntoken", mdntoken);
            json.put("responsetype", "json");
            json.put("phash", settings.getPhash());
            json.put("trackingid", settings.getTrackingId());

            Logger.v("OlAndroidLibrary: SplitTestNotification content: " + json.toString());
            try {
                httpClient.httpPost(PribelixEndpoints.mdnABTestingUrl, json, new HttpResponseHandler() {
                    @Override
                    public void onFailure(IOException error) {
                        Logger.w("OlAndroidLibrary: SplitTestNotification failure " + error);
                        // On network failure the caller still gets onSuccess, with the unmodified
                        // message.
                        showDefaultMessage();
                    }
                    @Override
                    public void onError(String response, int statusCode) {
                        Logger.w("OlAndroidLibrary: SplitTestNotification error code " + statusCode + ", content: " + response);
                        showDefaultMessage();
                    }
                    private void showDefaultMessage() {
                        // Fallback result: no phash, and the original text used as both message
                        // text and content.
                        OLSplitTestReturnObject olSplitTestReturnObject = new OLSplitTestReturnObject(null, msgtext, msgtext);
                        olAndroidAsyncResponseHandler.onSuccess(olSplitTestReturnObject);
                    }
                    @Override
                    public void onResponse(String responseBody) {
                        Logger.d("OlAndroidLibrary: SplitTestNotification Success: " + responseBody);

                        try {
                            JSONObject jObject = new JSONObject(responseBody);

                            // An empty JSON object means no variant; the handler is not called in
                            // this case, so the caller gets no callback.
                            if (jObject.toString().equals("{}")) {
                                Logger.d("OlAndroidLibrary: SplitTestNotification did not return any results");
                            } else {
                                // Get the attributes from JSON object
                                String phash = jObject.getString("phash");
                                // getString throws JSONException if a key is missing; it is caught
                                // below, logged, and the handler is not called.
                                String messagetext = jObject.getString("messagetext");
                                String messagecontent = jObject.getString("messagecontent");
                                OLSplitTestReturnObject olSplitTestReturnObject = new OLSplitTestReturnObject(phash, messagetext, messagecontent);
                                olAndroidAsyncResponseHandler.onSuccess(olSplitTestReturnObject);
                            }
                        } catch (JSONException err) {
                            Logger.e("OlAndroidLibrary: SplitTestNotification json error: " + err.getMessage());
                        }
                    }
                });
            } catch (Exception err) {
                Logger.e("OlAndroidLibrary: Exception generated while making SplitTestNotification call to Pribelix:" + err);
            }

        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this branch is not expected to
            // run.
            Logger.e("OlAndroidLibrary: UnsupportedEncodingException Exception in SplitTestNotification.");
        } catch (JSONException e) {
            Logger.e("OlAndroidLibrary: JSONException in SplitTestNotification.");
        }
    }

    //////////
    //Util
    //////////


    private boolean checkPlayServices(Context context) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS, such as missing, disabled or needing an update, counts as
        // unavailable.
        return resultCode == ConnectionResult.SUCCESS;
    }

    private void registerInBackground(final String SENDER_ID, final List<JSONObject> tags, final Context context) {
        AsyncTask<Void, Void, String> registrationTask = new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    // register is a blocking network call, which is why it runs inside
                    // doInBackground and not on the calling thread.
                    String registrationId = gcm.register(SENDER_ID);
                    // Posts the new id with the tags from this worker thread; it is skipped if
                    // register throws.
                    registerDeviceForToken(registrationId, tags);
                } catch (IOException ex) {
                    // registration failed; nothing is sent to the server
                }
                // The result is unused; there is no onPostExecute.
                return null;
            }
        };

        // Starts the task; it must be called from the main thread as AsyncTask requires.
        registrationTask.execute();
    }

    ////////////
    //PRIVATE METHODES
    ////////////

    /**
     * <ul>
     * <li> Send the device token to OL server </li>
     * </ul>
     *
     * @param token device token
     */

    final void registerDeviceWithTokenAndTags(String token, List<JSONObject> tags) {
        Logger.d("OlAndroidLibrary: Registering Device Token");

        // The new token is stored before the previous one is read so the payload can carry both.
        settings.setDeviceToken(token);
        String previousDeviceToken = settings.getPreviousDeviceToken();

        // Build the payload for the Register. Returns json
        PayloadBuilder payloadBuilder = new PayloadBuilder(settings);
        // Tags may be null when called through the single-argument registerDeviceForToken.
        JSONObject payload = payloadBuilder.constructRegisterPayloadObject(token, previousDeviceToken, settings.getPhash(), tags);

        try {
            // The response is not checked; only thrown exceptions are logged.
            httpClient.httpPost(PribelixEndpoints.pushUrl, payload);
        } catch (Exception err) {
            Logger.e("OlAndroidLibrary: Fauled to register device. Exception Caught", err);
        }
    }

}
