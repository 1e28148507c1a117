/*
 * Talks to the rich inbox endpoints through the shared HttpClient. It marks messages deleted or
 * read with PUTs that carry only a payload, and it pulls inbox state in pages merged into one
 * list. It also fetches one full message. Results go to the callback interfaces. Errors while
 * building a JSON payload are only logged.
 */
package com.pribelix.android.sdk.internal.content.rich;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.pribelix.android.sdk.internal.Utils;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.network.HttpResponseHandler;
import com.pribelix.android.sdk.internal.network.PribelixEndpoints;
import com.pribelix.android.sdk.rich.RichMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichMessageService {

    private HttpClient httpClient;

    public RichMessageService(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * A PUT with no response handler, so the outcome of the server call is never reported; only
     * JSON building errors are logged.
     */
    public void deleteMessage(int messageId, String trackingId, String appkey) {
        JSONObject data = new JSONObject();
        try {
            data.put("notification_id", messageId);
            data.put("appkey", appkey);
            data.put("tracking_id", trackingId);

            httpClient.httpPutWithPayload(PribelixEndpoints.richInboxMarkDeleteUrl, data);
        } catch (JSONException e) {
            Logger.e("OLRichLibrary: JSON Error in DeleteMessage: " + e);
        }
    }

    /**
     * Same shape as deleteMessage, sent to the mark-read endpoint.
     */
    public void updateMessageReadStatus(int messageId, String trackingId, String appkey) {
        JSONObject data = new JSONObject();
        try {
            data.put("notification_id", messageId);
            data.put("appkey", appkey);
            data.put("tracking_id", trackingId);

            httpClient.httpPutWithPayload(PribelixEndpoints.richInboxMarkReadUrl, data);
        } catch (JSONException e) {
            Logger.e("OLRichLibrary: JSON Error in UpdateMessageRead: " + e);
        }
    }

    /**
     * Pages through inbox state. Each response's rows are merged into messages. While the server
     * reports that synchronisation is incomplete, the method calls itself with the returned state
     * hash and count + 1. One messages list is mutated across all pages and then handed to
     * onSuccess. Starting at count 0, pages with counts 0 through 20 may each recurse, so at most
     * 22 requests run before the list is returned, even if sync is still incomplete.
     */
    public void richInboxGetState(final String trackingId, final String appkey, final String tableHash, final int count,
                                  final ArrayList<JSONObject> messages, final GetMessagesResponseHandler responseHandler) {
        try {
            JSONObject jsonPayload = new JSONObject();
            jsonPayload.put("tracking_id", trackingId);
            jsonPayload.put("appkey", appkey);
            jsonPayload.put("state_hash", tableHash);

            // jsonPayload is always a JSONObject here, so the instrumented toString branch is the
            // one taken.
            String payloadString = jsonPayload instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonPayload) : jsonPayload.toString();
            Logger.d("OLRichLibrary: GetState JSON toString: " + payloadString);
            httpClient.httpGet(PribelixEndpoints.richInboxCheckStateUrl, jsonPayload, new HttpResponseHandler() {
                @Override
                public void onFailure(IOException exception) {
                    Logger.e("OLRichLibrary: GetState Failure " + exception + ": " + exception);
                    responseHandler.onFailure("Failure occured when fetching rich messages. Error: " + exception.getMessage());
                }

                @Override
                public void onError(String response, int statusCode) {
                    // A 304 is reported as success with a null list, so onSuccess implementations
                    // must handle null.
                    if (statusCode == 304) { // Data has not changed.
                        Logger.d("No new rich content from server");
                        responseHandler.onSuccess(null);
                    } else {
                        Logger.e("OLRichLibrary: GetState Error, code: " + statusCode + ", data: " + response);
                        responseHandler.onFailure("Error occured while fetching rich messages. HTTP error code: " + statusCode + ", response: " + response);
                    }
                }

                @Override
                public void onResponse(final String response) {
                    Logger.d("OLRichLibrary: GetState Success: " + response);
                    try {
                        JSONObject jsonResponse = JSONObjectInstrumentation.init(response);
                        Logger.d("OLRichLibrary: Response String: " + jsonResponse.getJSONArray("notification"));
                        JSONArray array = jsonResponse.getJSONArray("notification");
                        Logger.d("OLRichLibrary: Array Length: " + array.length());

                        // Falls back to the hash sent in this request when the response omits one;
                        // a missing flag counts as complete and ends paging.
                        String newStateHash = jsonResponse.optString("state_hash", tableHash);
                        boolean syncComplete = jsonResponse.optBoolean("synchronisation_complete", true);

                        for (int i = 0; i < array.length(); i++) {
                            final JSONObject row = array.getJSONObject(i);

                            boolean messageAlreadyInList = Utils.collectionContains(messages, row, new Comparator<JSONObject>() {
                                @Override
                                public int compare(JSONObject obj1, JSONObject obj2) {
                                    // Ids are compared through optLong, so two rows without an id
                                    // both read 0 and count as duplicates; ids 7 and 7 match, 7
                                    // and 8 do not.
                                    return obj1.optLong("id") == obj2.optLong("id") ? 0 : -1; // 0 if already contains
                                }
                            });

                            // Only rows with a new id are appended, so a row repeated on a later
                            // page keeps its first version.
                            if(!messageAlreadyInList) {
                                messages.add(row);
                            }
                        }
                        if (!syncComplete && count <= 20) {
                            richInboxGetState(trackingId, appkey, newStateHash, count + 1, messages, responseHandler);
                        } else {
                            responseHandler.onSuccess(messages);
                        }

                    } catch (JSONException e) {
                        // A parse error is reported to the handler as a failure.
                        Logger.d("OLRichLibrary: GetState Success JSON Error: " + e);
                        responseHandler.onFailure("Error occured while parsing rich messages response: " + e.getMessage());
                    }
                }
            });
        } catch (JSONException e) {
            // Payload errors are only logged; responseHandler is not called, so a caller waiting
            // on it gets no answer.
            Logger.e("OLRichLibrary: JSON Error in GetState: " + e);
        }
    }


    /**
     * Fetches one full message; every failure path, whether transport, HTTP status or parsing,
     * ends in onFail without a reason.
     */
    public void richMessageGet(final String messageId, final long messageDate, final String trackingId, final String appkey,
                               final RichReturnMessage responseHandler) {
        try {
            JSONObject jsonPayload = new JSONObject();
            jsonPayload.put("tracking_id", trackingId);
            jsonPayload.put("appkey", appkey);
            // Sent as the string passed in, while deleteMessage and updateMessageReadStatus send
            // the id as an int.
            jsonPayload.put("notification_id", messageId);

            String payloadString = jsonPayload instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonPayload) : jsonPayload.toString();
            Logger.d("OLRichLibrary: GetOne PayLoad: " + payloadString);
            httpClient.httpGet(PribelixEndpoints.richInboxGetMessageUrl, jsonPayload, new HttpResponseHandler() {
                @Override
                public void onFailure(IOException exception) {
                    Logger.e("OLRichLibrary: Get Rich Message Error: " + exception);
                    responseHandler.onFail();
                }

                @Override
                public void onError(String response, int statusCode) {
                    Logger.e("OLRichLibrary: Get Rich Message Error, code:" + statusCode + ": data: " + response);
                    responseHandler.onFail();
                }

                @Override
                public void onResponse(final String response) {
                    Logger.d("OLRichLibrary: GetOne Success: " + response);
                    try {
                        JSONObject obj = JSONObjectInstrumentation.init(response);
                        RichMessage richMessage = new RichMessage(obj);
                        // "created" is written to obj after the RichMessage has been built from
                        // it, so whether richMessage sees the date depends on RichMessage keeping a
                        // reference to obj.
                        if (messageDate > 0) {
                            // A messageDate of 0 or below leaves whatever "created" the response
                            // already held.
                            obj.put("created", messageDate);
                        }
                        responseHandler.onSuccess(richMessage);
                    } catch (JSONException e) {
                        // A parse error calls onFail.
                        Logger.e("Json error in parsing get rich message response", e);
                        responseHandler.onFail();
                    }
                }
            });

        } catch (JSONException e) {
            // Payload errors are only logged and neither callback runs.
            Logger.d("OLRichLibrary: JSON Error in Get One: " + e);
        }
    }

}
