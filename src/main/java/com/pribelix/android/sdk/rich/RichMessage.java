/*
 * Wraps the server's JSON for one message, and every getter reads that object live. Only the id is
 * checked at construction, so missing fields fall back to an empty string, null or 0. The local
 * database row id and the read flag live beside the JSON and are never written back into it.
 */
package com.pribelix.android.sdk.rich;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One rich inbox message (a card: image, subject, call-to-action button, HTML content), read from
 * the server's JSON object, which it keeps: values put into that object later are seen too.
 */
public class RichMessage {

    /**
     * The same object toJson hands out, so a change made through either shows in every getter.
     */
    private final JSONObject json;
    private int localDbId = -1;
    private boolean readStatus;

    /** Throws JSONException when the object has no numeric "id". */
    public RichMessage(JSONObject json) throws JSONException {
        this.json = json;
        // Called only for its exception: an id that is missing or can't be read as a number makes
        // construction fail here rather than later.
        json.getInt("id");
        // A missing or non-numeric "read" gives 0 and counts as unread, and any nonzero number
        // counts as read.
        readStatus = json.optInt("read") != 0;
    }

    public RichMessage(JSONObject json, int localDbId, boolean readStatus) throws JSONException {
        this(json);
        // Values from local storage override the read flag that the delegated constructor took
        // from the JSON.
        this.localDbId = localDbId;
        this.readStatus = readStatus;
    }

    /** The server's id of the message. */
    public int getMessageId() {
        // The constructor already required a readable id, so optInt's fallback of 0 is not reached
        // for the object as it was constructed.
        return json.optInt("id");
    }

    /** The row id in the local database, -1 until stored. */
    public int getLocalDbId() {
        return localDbId;
    }

    public boolean isReadStatus() {
        return readStatus;
    }

    public String getPhash() {
        return json.optString("phash");
    }

    public String getCardImageUrl() {
        // Null rather than an empty string when absent, so a missing image shows as null.
        return json.optString("card_image_url", null);
    }

    public String getCardBackgroundColour() {
        return json.optString("card_background_colour", null);
    }

    public String getCardForegroundColour() {
        return json.optString("card_foreground_colour", null);
    }

    public String getSubjectLine() {
        // Empty string when absent, and that is also the row text toString gives the adapter.
        return json.optString("subject_line");
    }

    public String getCtaButtonText() {
        return json.optString("cta_button_text");
    }

    public String getCtaButtonUrl() {
        return json.optString("cta_button_url");
    }

    public String getContentHtml() {
        return json.optString("content_html");
    }

    /** When it was delivered, in milliseconds since the epoch; 0 if unknown. */
    public long getCreated() {
        return json.optLong("created");
    }

    /** When it expires, in milliseconds since the epoch; 0 for never. */
    public long getExpiresAt() {
        return json.optLong("expires_at");
    }

    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return getSubjectLine();
    }
}
