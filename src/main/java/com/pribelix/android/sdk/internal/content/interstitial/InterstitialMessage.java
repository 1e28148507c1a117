/*
 * Turns one interstitial message JSON object into fields that are read back through getters. Each
 * field is read with a strict getter, so any missing key or wrong type throws JSONException out of
 * the constructor. The "messagecontent" string is URL-decoded and then parsed as JSON of its own,
 * and its "html" value is URL-decoded a second time to give the page markup.
 */
package com.pribelix.android.sdk.internal.content.interstitial;

import android.net.Uri;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialMessage {

    private String pushText;
    private String messageContent;
    private String htmlContent;
    private String phash;
    private int templateId;
    private int splitId;
    private String trackingId;
    private String appKey;
    private String sourceType;
    private int priority;
    private String campaignToken;

    public InterstitialMessage(JSONObject jsonObject) throws JSONException {
        campaignToken = jsonObject.getString("campaigntoken");
        pushText = jsonObject.getString("pushtext");
        // Kept in decoded form; the next line needs it to be valid JSON text holding an "html"
        // key.
        messageContent = Uri.decode(jsonObject.getString("messagecontent"));
        // The html value is decoded twice: once with the whole message content, then again by
        // itself.
        htmlContent = Uri.decode(JSONObjectInstrumentation.init(messageContent).getString("html"));
        phash = jsonObject.getString("phash");
        templateId = jsonObject.getInt("templateid");
        splitId = jsonObject.getInt("splitid");
        // Reads the same "campaigntoken" key as campaignToken, so getTrackingId and
        // getCampaignToken return equal values.
        trackingId = jsonObject.getString("campaigntoken");
        appKey = jsonObject.getString("appkey");
        sourceType = jsonObject.getString("source_type");
        priority = jsonObject.getInt("priority");
    }

    public String getCampaignToken() {
        return campaignToken;
    }

    public String getPushText() {
        return pushText;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getPhash() {
        return phash;
    }

    public int getTemplateId() {
        return templateId;
    }

    public int getSplitId() {
        return splitId;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSourceType() {
        return sourceType;
    }

    public int getPriority() {
        return priority;
    }

    public String getHtmlContent() {
        return this.htmlContent;
    }
}
