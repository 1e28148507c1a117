package com.pribelix.android.sdk.internal.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.okhttp2.OkHttp2Instrumentation;
import com.pribelix.android.sdk.internal.log.Logger;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Process-wide wrapper around OkHttp. Requests run asynchronously, and their results are delivered
 * on the main thread.
 */
public class HttpClient {

    private static final long READ_TIMEOUT = 10;
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";
    private static final String METHOD_PUT = "PUT";
    private static final String METHOD_DELETE = "DELETE";

    private static final MediaType APPLICATION_FORM_URL_ENCODED = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final MediaType APPLICATION_JSON = MediaType.parse("application/json; charset=utf-8");

    private OkHttpClient httpClient;
    private Context context;
    private boolean isRunningTest = false;

    private static HttpClient instance;

    /**
     * Lazily created and not synchronized. Later context arguments are ignored once the instance
     * exists.
     */
    public static HttpClient getInstance(Context context) {
        if(instance == null) {
            instance = new HttpClient(context);
        }

        return instance;
    }

    private HttpClient(Context context) {
        this.context = context;
        this.httpClient = new OkHttpClient();
        this.httpClient.setReadTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        // Connection failures are retried by OkHttp. Read timeout is 10 seconds.
        this.httpClient.setRetryOnConnectionFailure(true);
        checkIfTestMode(context);
    }

    private void checkIfTestMode(Context context) {
        try {
            // The class is looked up by name, so it exists only in test builds. Its absence means
            // normal mode.
            Class testContextClass = Class.forName("com.pribelix.android.sdk.test.TestContext");
            if (context != null && testContextClass.isInstance(context)) {
                isRunningTest = true;
            }
        } catch (ClassNotFoundException e) {
            // Not in test
        }
    }

    /**
     * Execute a HTTP POST to a given URL with a
     * given payload. HTTP response from server will
     * be logged and not handled in code.
     *
     * @param url          URL of endpoint
     * @param payload      JSON payload
     */
    public void httpPostWithPayload(String url, JSONObject payload) {
        httpPost(true, url, payload, null);
    }

    /**
     * Execute a HTTP POST to a given URL with a
     * given payload. Pass in a response handler to
     * receive the response from the server.
     *
     * @param url          URL of endpoint
     * @param payload      JSON payload
     * @param responseHandler Response handler to receive and parse HTTP response
     */
    public void httpPostWithPayload(String url, JSONObject payload, HttpResponseHandler responseHandler) {
        httpPost(true, url, payload, responseHandler);
    }

    /**
     * Execute a HTTP POST to a given URL with a
     * given payload. HTTP response from server will
     * be logged and not handled in code.
     *
     * @param url          URL of endpoint
     * @param payload      JSON payload
     */
    public void httpPost(String url, JSONObject payload) {
        httpPost(false, url, payload, null);
    }

    /**
     * Execute a HTTP POST to a given URL with a
     * given payload. Pass in a response handler to
     * receive the response from the server.
     *
     * @param url          URL of endpoint
     * @param payload      JSON payload
     * @param responseHandler Response handler to receive and parse HTTP response
     */
    public void httpPost(String url, JSONObject payload, HttpResponseHandler responseHandler) {
        httpPost(false, url, payload, responseHandler);
    }


    /**
     * Execute a HTTP POST to a given URL with a
     * given payload. Pass in a response handler to
     * receive the response from the server.
     *
     * @param url             URL of endpoint
     * @param payload         JSON payload
     * @param responseHandler Response handler to receive and parse HTTP response
     */
    private void httpPost(boolean payloadRequestParam, String url, JSONObject payload, HttpResponseHandler responseHandler) {

        String jsonData;
        if (payload instanceof JSONObject == false) {
            // A null payload throws here, because the instanceof check is false for null.
            jsonData = payload.toString();
        } else {
            jsonData = JSONObjectInstrumentation.toString(payload);
        }

        Logger.d("HTTP " + METHOD_POST + " request [URL: " + url + ", Payload: " + jsonData + "]");

        RequestBody body;
        if(payloadRequestParam) {
            String encodedPayloadData = "";
            try {
                // The form variant sends the JSON as a single URL-encoded field, "payload=<encoded
                // json>".
                encodedPayloadData = "payload=" + URLEncoder.encode(jsonData, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.e("Failed to URL encode payload for HTTP POST call.");
                return;
            }
            body = RequestBody.create(APPLICATION_FORM_URL_ENCODED, encodedPayloadData);
        } else {
            body = RequestBody.create(APPLICATION_JSON, jsonData);
        }
        // Every request carries a fresh random UUID in a "uuid" header.
        Request.Builder builder = new Request.Builder().url(url).post(body).addHeader("uuid", UUID.randomUUID().toString());
        Request request;
        if (builder instanceof Request.Builder == false) {
            request = builder.build();
        } else {
            request = OkHttp2Instrumentation.build(builder);
        }

        Callback responseHandlerWrapper = buildCallbackWrapper(METHOD_POST, url, responseHandler);

        if(isRunningTest) {
            // In test mode the request is recorded before it is sent. A recording failure throws
            // and aborts the call.
            testRequest(url, jsonData);
        }

        Call call;
        if (httpClient instanceof OkHttpClient == false) {
            call = httpClient.newCall(request);
        } else {
            call = OkHttp2Instrumentation.newCall(httpClient, request);
        }
        call.enqueue(responseHandlerWrapper);
    }

    /**
     * Execute a HTTP GET to a given URL. HTTP response
     * from server will be logged and not handled in code.
     *
     * @param url          URL of endpoint
     */
    public void httpGet(String url) {
        httpGet(url, null, null);
    }

    /**
     * Execute a HTTP GET to a given URL. Pass in a
     * response handler to receive the response from the server.
     *
     * @param url          URL of endpoint
     * @param responseHandler Response handler to receive and parse HTTP response
     */
    public void httpGet(String url, HttpResponseHandler responseHandler) {
        httpGet(url, null, responseHandler);
    }

    /**
     * Execute a HTTP GET to a given URL with a
     * given payload. Pass in a response handler to
     * receive the response from the server.
     *
     * @param url          URL of endpoint
     * @param payload      JSON payload
     * @param responseHandler Response handler to receive and parse HTTP response
     */
    public void httpGet(String url, JSONObject payload, HttpResponseHandler responseHandler) {

        Logger.d("HTTP " + METHOD_GET + " request [URL: " + url + (payload != null ? ", Payload: " + (payload instanceof JSONObject == false ? payload.toString() : JSONObjectInstrumentation.toString(payload)) : "") + "]");

        if (payload != null) {
            try {
                // The payload is appended with "?", so the URL must not already have a query
                // string.
                url += "?payload=" + URLEncoder.encode((payload instanceof JSONObject == false ? payload.toString() : JSONObjectInstrumentation.toString(payload)), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.e("Failed to URL encode payload for HTTP GET call.");
                return;
            }
        }

        Request.Builder builder = new Request.Builder().url(url).get().addHeader("uuid", UUID.randomUUID().toString());
        Request request;
        if (builder instanceof Request.Builder == false) {
            request = builder.build();
        } else {
            request = OkHttp2Instrumentation.build(builder);
        }

        Callback responseHandlerWrapper = buildCallbackWrapper(METHOD_GET, url, responseHandler);

        if(isRunningTest) {
            testRequest(url, null);
        }

        Call call;
        if (httpClient instanceof OkHttpClient == false) {
            call = httpClient.newCall(request);
        } else {
            call = OkHttp2Instrumentation.newCall(httpClient, request);
        }
        call.enqueue(responseHandlerWrapper);
    }

    /**
     * Execute a HTTP PUT to a given URL with a
     * given payload. Pass in a response handler to
     * receive the response from the server.
     *
     * @param url          URL of endpoint
     * @param payload      JSON payload
     * @param responseHandler Response handler to receive and parse HTTP response
     */
    public void httpPutWithPayload(String url, JSONObject payload, HttpResponseHandler responseHandler) {
        httpPut(true, url, payload, responseHandler);
    }

    public void httpPutWithPayload(String url, JSONObject payload) {
        httpPut(true, url, payload, null);
    }

    /**
     * Execute a HTTP PUT to a given URL with a
     * given payload. Pass in a response handler to
     * receive the response from the server.
     *
     * @param url          URL of endpoint
     * @param payload      JSON payload
     * @param responseHandler Response handler to receive and parse HTTP response
     */
    public void httpPut(String url, JSONObject payload, HttpResponseHandler responseHandler) {
        httpPut(false, url, payload, responseHandler);
    }

    public void httpPut(String url, JSONObject payload) {
        httpPut(false, url, payload, null);
    }

    /**
     * Execute a HTTP PUT to a given URL with a
     * given payload. Pass in a response handler to
     * receive the response from the server.
     *
     * @param url             URL of endpoint
     * @param payload         JSON payload
     * @param responseHandler Response handler to receive and parse HTTP response
     
     */
    public void httpPut(boolean payloadRequestParam, String url, JSONObject payload, HttpResponseHandler responseHandler) {

        String jsonData;
        if (payload instanceof JSONObject == false) {
            jsonData = payload.toString();
        } else {
            jsonData = JSONObjectInstrumentation.toString(payload);
        }

        Logger.d("HTTP " + METHOD_PUT + " request [URL: " + url + ", Payload: " + jsonData + "]");

        RequestBody body;
        if(payloadRequestParam) {
            String encodedPayloadData = "";
            try {
                encodedPayloadData = "payload=" + URLEncoder.encode(jsonData, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.e("Failed to URL encode payload for HTTP POST call.");
                return;
            }
            body = RequestBody.create(APPLICATION_FORM_URL_ENCODED, encodedPayloadData);
        } else {
            body = RequestBody.create(APPLICATION_JSON, jsonData);
        }

        Request.Builder builder = new Request.Builder().url(url).put(body).addHeader("uuid", UUID.randomUUID().toString());
        Request request;
        if (builder instanceof Request.Builder == false) {
            request = builder.build();
        } else {
            request = OkHttp2Instrumentation.build(builder);
        }

        Callback responseHandlerWrapper = buildCallbackWrapper(METHOD_PUT, url, responseHandler);

        if(isRunningTest) {
            testRequest(url, jsonData);
        }

        Call call;
        if (httpClient instanceof OkHttpClient == false) {
            call = httpClient.newCall(request);
        } else {
            call = OkHttp2Instrumentation.newCall(httpClient, request);
        }
        call.enqueue(responseHandlerWrapper);
    }

    /**
     * Execute a HTTP DELETE to a given URL.
     *
     * @param url          URL of endpoint
     */
    public void httpDelete(String url) {
        httpDelete(url, null);
    }


    /**
     * Execute a HTTP DELETE to a given URL and
     * receive the response from the server.
     *
     * @param url          URL of endpoint
     * @param responseHandler Response handler to receive and parse HTTP response
     */
    public void httpDelete(String url, HttpResponseHandler responseHandler) {
        Logger.d("HTTP " + METHOD_DELETE + " request [URL: " + url + "]");

        Request.Builder builder = new Request.Builder().url(url).delete().addHeader("uuid", UUID.randomUUID().toString());
        Request request;
        if (builder instanceof Request.Builder == false) {
            request = builder.build();
        } else {
            request = OkHttp2Instrumentation.build(builder);
        }

        Callback responseHandlerWrapper = buildCallbackWrapper(METHOD_DELETE, url, responseHandler);

        if(isRunningTest) {
            testRequest(url, null);
        }

        Call call;
        if (httpClient instanceof OkHttpClient == false) {
            call = httpClient.newCall(request);
        } else {
            call = OkHttp2Instrumentation.newCall(httpClient, request);
        }
        call.enqueue(responseHandlerWrapper);
    }

    private Callback buildCallbackWrapper(String action, String url, HttpResponseHandler responseHandler) {
        return new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                // Callbacks arrive on an OkHttp thread and are reposted to the main looper, so
                // handlers run on the UI thread.
                Handler mainHandler = new Handler(context.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e("HTTP " + action + " response failure [URL: " + request.urlString() + "] Error: + " + e.getMessage());
                        if (responseHandler != null) {
                            responseHandler.onFailure(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Response response) throws java.io.IOException {
                // The body is read on the background thread before posting, because it can be
                // consumed only once and should not be read on the main thread.
                final String responseBody = response.body().string();
                Handler mainHandler = new Handler(context.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!response.isSuccessful()) {
                            // 304 counts as not successful, so it reaches onError, but it is
                            // logged only as a warning.
                            if(response.code() == 304) {
                                Logger.w("HTTP " + action + " unexepected response [Code: " + response.code() + ", URL: " + url + ", Response: " + responseBody + "]");
                            } else {
                                Logger.e("HTTP " + action + " unexepected response [Code: " + response.code() + ", URL: " + url + ", Response: " + responseBody + "]");
                            }
                            if (responseHandler != null) {
                                responseHandler.onError(responseBody, response.code());
                            }
                        } else {
                            // Only successful responses are recorded in the test context.
                            if(isRunningTest) {
                                testResponse(response.code(), responseBody);
                            }
                            Logger.d("HTTP " + action + " response success [URL: " + url + ", Response: " + responseBody + "]");
                            if (responseHandler != null) {
                                responseHandler.onResponse(responseBody);
                            }
                        }
                    }
                });
            }
        };
    }

    // TEST METHODS
    private void testRequest(String url, String data) {
        try {
            // Test class is looked up by reflection, not referenced directly
            Class testContextClass = Class.forName("com.pribelix.android.sdk.test.TestContext");
            Method method = testContextClass.getMethod("addServerRequest", String.class, String.class);
            method.invoke(context, url, data);
        } catch (Exception e) {
            throw new RuntimeException("Failed to add request to test context", e);
        }
    }

    private void testResponse(int code, String data) {
        try {
            // Test class is looked up by reflection, not referenced directly
            Class testContextClass = Class.forName("com.pribelix.android.sdk.test.TestContext");
            // The lookup uses Integer.class. code is boxed by invoke, so the test method must take
            // Integer, not int.
            Method method = testContextClass.getMethod("addServerResponse", Integer.class, String.class);
            method.invoke(context, code, data);
        } catch (Exception e) {
            throw new RuntimeException("Failed to add response to test context", e);
        }
    }

    /**
     * Perform a synchronous GET request used
     * as an image downloader
     * @param url URL to download
     * @return Bitmap decoded from the downloaded image
     */
    public Bitmap loadBitMap(String url) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        Request request;
        if ((builder instanceof Request.Builder) == false) {
            request = builder.build();
        } else {
            request = OkHttp2Instrumentation.build(builder);
        }
        Call call;
        if ((httpClient instanceof OkHttpClient) == false) {
            call = httpClient.newCall(request);
        } else {
            call = OkHttp2Instrumentation.newCall(httpClient, request);
        }
        Response response = call.execute();
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        return bitmap;
    }
}
