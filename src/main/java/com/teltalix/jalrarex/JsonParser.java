/*
 * Wraps one JSON string and answers questions about the live chat settings found at
 * node.nodes.livechat.properties. Each method parses the string again through
 * JSONObjectInstrumentation.init and reads one property. A JSONException from bad JSON, a missing
 * key or a wrong type is logged as a warning, and a fallback is returned. The fallbacks are null
 * for the URL, false for enabled, and true for both native and public. The methods share no state
 * besides the string, so they can be called in any order.
 */
package com.teltalix.jalrarex;

import android.util.Log;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class used for query json and returns the requested value
 */
public class JsonParser
{
    /**
     * The string is not checked when it is stored, so a bad string only shows up as logged
     * warnings when a method is called.
     */
    private String jsonString;
    private static final String LOG_TAG = "JsonParser";


    public JsonParser(final String resultString)
    {
        jsonString = resultString;
    }

    /**
     * @return The chat URL, or null if it cannot be read
     */
    public String getChatURL()
    {
        String tempURL = null;
        final JSONObject jsonObj;

        try {
            jsonObj = JSONObjectInstrumentation.init(jsonString);

            tempURL = jsonObj.getJSONObject("node").getJSONObject("nodes")
                    .getJSONObject("livechat").getJSONObject("properties")
                    .getString("chat_client_url");
            Log.i(LOG_TAG, "CHAT URL: " + tempURL);
        } catch (final JSONException e) {
            Log.w(LOG_TAG, "", e);
        }
        return tempURL;
    }


    public boolean isChatAvailable()
    {
        // Starts as false, so any parse failure keeps chat hidden.
        boolean isChatEnabled = false;
        final JSONObject jsonObj;

        try {
            jsonObj = JSONObjectInstrumentation.init(jsonString);

            isChatEnabled = jsonObj.getJSONObject("node").getJSONObject("nodes")
                    .getJSONObject("livechat").getJSONObject("properties")
                    .getBoolean("enabled");
            Log.i(LOG_TAG, "CHAT ENABLED: " + isChatEnabled);
        } catch (final JSONException e) {
            Log.w(LOG_TAG, "", e);
        }
        return isChatEnabled;
    }

    public boolean isChatNative()
    {
        // Starts as true, so a failure or a missing key counts as native chat.
        boolean isChatNative = true;
        String tempMode = null;
        final JSONObject jsonObj;

        try {
            jsonObj = JSONObjectInstrumentation.init(jsonString);

            tempMode = jsonObj.getJSONObject("node").getJSONObject("nodes")
                    .getJSONObject("livechat").getJSONObject("properties")
                    .getString("environment");
            Log.i(LOG_TAG, "CHAT Mode: " + tempMode);

            // The match is exact and case-sensitive: only "web" gives false, and values such as
            // "Web" or "native" give true.
            if (tempMode.equals("web")) {
                isChatNative = false;
            }
        } catch (final JSONException e) {
            Log.w(LOG_TAG, "", e);
        }

        Log.i(LOG_TAG, "CHAT Native: " + isChatNative);
        return isChatNative;
    }


    public boolean isChatForPublic()
    {
        // Starts as true, so chat counts as public unless the visibility property is read
        // successfully.
        boolean isForPublic = true;
        String visibility = null;
        final JSONObject jsonObj;

        try {
            jsonObj = JSONObjectInstrumentation.init(jsonString);

            visibility = jsonObj.getJSONObject("node").getJSONObject("nodes")
                    .getJSONObject("livechat").getJSONObject("properties")
                    .getString("visibility");
            Log.i(LOG_TAG, "CHAT Mode: " + visibility);

            // Only the exact value "loggedin" restricts chat to signed-in users.
            if (visibility.equals("loggedin")) {
                isForPublic = false;
            }
        } catch (final JSONException e) {
            Log.w(LOG_TAG, "", e);
        }

        Log.i(LOG_TAG, "CHAT Native: " + isForPublic);
        return isForPublic;
    }

}
