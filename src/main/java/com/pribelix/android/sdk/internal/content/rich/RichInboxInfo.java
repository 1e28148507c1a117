/*
 * Keeps, per tracking id, which rich message ids are flagged for deletion, in private
 * SharedPreferences. All flags live as one JSON string under a single key, shaped as {trackingId:
 * {messageId: true}}. Every read parses the whole string and returns the entry for the current
 * tracking id. Every write parses it again, replaces that entry, and saves with apply.
 * flagForDeletion chains the two: read, add the id, write back.
 */
package com.pribelix.android.sdk.internal.content.rich;

import android.content.Context;
import android.content.SharedPreferences;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.settings.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class RichInboxInfo {
    static final String RICH_INBOX_INFO_FILE = "RICH_INBOX_INFO_FILE";
    static final String RICH_MESSAGE_DELETES_KEY = "RICH_MESSAGE_DELETES_KEY";

    private SharedPreferences preferences;
    private Settings settings;

    public RichInboxInfo(Context context, Settings settings) {
        preferences = context.getSharedPreferences(RICH_INBOX_INFO_FILE, Context.MODE_PRIVATE);
        this.settings = settings;
    }


    /**
     * Returns false when the id has no entry or a null one; a value that cannot be read as boolean
     * throws, is logged and also leaves false.
     */
    public boolean isFlaggedForDeletion(int messageId) {
        boolean isFlaggedForDeletion = false;
        JSONObject scheduledDeletions = getFlaggedDeletions();
        try {
            String key = Integer.toString(messageId);
            if (!scheduledDeletions.isNull(key)) {
                isFlaggedForDeletion = scheduledDeletions.getBoolean(key);
            }

        } catch (JSONException e) {
            Logger.e(e.toString());
        }

        return isFlaggedForDeletion;
    }

    public void flagForDeletion(int messageId) {
        // getFlaggedDeletions hands back a parsed copy, so the added id only persists because of
        // the setFlaggedDeletions call after it.
        JSONObject scheduledDeletions = getFlaggedDeletions();
        try {
            scheduledDeletions.put(Integer.toString(messageId), true);
        } catch (JSONException e) {
            Logger.e(e.toString());
        }
        setFlaggedDeletions(scheduledDeletions);
    }

    /**
     * Overwrites the whole entry for the current tracking id while keeping other tracking ids'
     * entries. If the stored string fails to parse, nothing is written.
     */
    public void setFlaggedDeletions(JSONObject scheduledDeletions) {
        try {
            // The "{}" default makes the first write start from an empty map.
            JSONObject allScheduledDeletions = JSONObjectInstrumentation.init(preferences.getString(RICH_MESSAGE_DELETES_KEY, "{}"));
            allScheduledDeletions.put(settings.getTrackingId(), scheduledDeletions);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(RICH_MESSAGE_DELETES_KEY, JSONObjectInstrumentation.toString(allScheduledDeletions));
            editor.apply();
        } catch (JSONException e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Returns a parsed copy, not a live view, so changes must go back through setFlaggedDeletions.
     * An unknown tracking id yields an empty object. A parse error, or an entry that isn't an
     * object, also yields an empty object, which is passed to setFlaggedDeletions.
     */
    public JSONObject getFlaggedDeletions() {
        JSONObject scheduledDeletions;
        try {
            JSONObject allScheduledDeletions = JSONObjectInstrumentation.init(preferences.getString(RICH_MESSAGE_DELETES_KEY, "{}"));
            if(allScheduledDeletions.has(settings.getTrackingId())) {
                scheduledDeletions = allScheduledDeletions.getJSONObject(settings.getTrackingId());
            } else {
                scheduledDeletions = new JSONObject();
            }
        } catch (JSONException e) {
            Logger.e("Scheduled rich message deletion data is corrupted, reseting it's data.");
            scheduledDeletions = new JSONObject();
            setFlaggedDeletions(scheduledDeletions);
        }
        return scheduledDeletions;
    }

}
