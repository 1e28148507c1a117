/*
 * Sends tag requests for the configured app key and tracking id through the shared HttpClient. It
 * can read one tag's value asynchronously, delete all tags, and post one tag update or a batch of
 * them. Each call builds its URL or JSON payload from Settings and then hands it to HttpClient.
 * Failures inside a request are logged, not returned to the caller.
 */
package com.pribelix.android.sdk.internal.tracking.tag;

import android.net.Uri;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.pribelix.android.sdk.OLAndroidAsyncResponseHandler;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.network.HttpResponseHandler;
import com.pribelix.android.sdk.internal.network.PribelixEndpoints;
import com.pribelix.android.sdk.internal.network.PayloadBuilder;
import com.pribelix.android.sdk.internal.settings.Settings;
import com.pribelix.android.sdk.internal.tracking.session.SessionService;
import com.pribelix.android.sdk.tracking.tag.TagType;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TagService {

	private Settings settings;
	private HttpClient httpClient;
	private SessionService sessionService;

	public TagService(Settings settings, HttpClient httpClient, SessionService sessionService) {
		this.settings = settings;
		this.httpClient = httpClient;
		this.sessionService = sessionService;
	}

	/**
	 * The handler's onSuccess receives only the string stored under "value" in the JSON reply. On
	 * a JSON error, an IO failure or an error status, the handler is never called, so a caller
	 * waiting on it gets no answer.
	 */
	public void getTagValue(String tagName, final OLAndroidAsyncResponseHandler responseHandler) {
		Logger.d("OlAndroidLibrary: Get TagValue");

		try {
			// Percent-encodes the name so it fits in the URL; for example, "my tag" becomes
			// "my%20tag".
			String encodedTagName = Uri.encode(tagName);
			String url = PribelixEndpoints.getTagUrl(settings.getAppKey(), settings.getTrackingId(), encodedTagName);
			
			httpClient.httpGet(url, new HttpResponseHandler() {

				@Override
				public void onResponse(String content) {
					try {
						JSONObject jsonObject = JSONObjectInstrumentation.init(content);
						responseHandler.onSuccess(jsonObject.getString("value"));
					} catch (JSONException e) {
						Logger.e("OlAndroidLibrary: Get TagValue json error: " + e.getMessage());
					}
					
				}

				@Override
				public void onFailure(IOException e) {
					Logger.e("OlAndroidLibrary: Get TagValue failure: " + e.getMessage());
				}

				@Override
				public void onError(String response, int responseCode) {
					Logger.e("OlAndroidLibrary: Get TagValue error code: " + responseCode + ", response: " + response);
				}
			});
		} catch (Exception e) {
			Logger.e("OlAndroidLibrary: Exception generated while making Get TagValue call to Pribelix.");
		}
	}

	/**
	 * Sends a DELETE with no response handler, so its result is not observed here.
	 */
	public void deleteTagAll() {
		Logger.d("OlAndroidLibrary: Get deleteAllTags");

		try {
			String url = PribelixEndpoints.deleteTagUrl(settings.getAppKey(), settings.getTrackingId());
			Logger.v("OlAndroidLibrary: deleteAllTags URL " + url);

			httpClient.httpDelete(url);
		} catch (Exception e) {
			Logger.e("OlAndroidLibrary: Exception generated while making deleteAllTags call to Pribelix.");
		}
	}

	public void setTagValue(String tagName, String tagValue, TagType tagType) {
		// Payload building sits outside the try. A null tagType (which throws
		// NullPointerException) or a failure in PayloadBuilder therefore reaches the caller; only
		// exceptions from the HTTP call are caught.
		PayloadBuilder payloadBuilder = new PayloadBuilder(settings);
		JSONObject payload = payloadBuilder.constructSetTagPayloadObject(tagName, tagValue, tagType.toString(), settings.getPhash());

		try {
			httpClient.httpPostWithPayload(PribelixEndpoints.tagTrackingUpdateUrl, payload);
		} catch (Exception e) {
			Logger.e("OlAndroidLibrary: ###ERROR### - Exception generated while making HTTP call to Pribelix.");
		}
	}

    /**
     * Sends every tag in one POST to the same update endpoint that setTagValue uses, with the list
     * and the current phash wrapped into a single payload.
     */
    public void batchSetTag(List<JSONObject> tags) {
        PayloadBuilder payloadBuilder = new PayloadBuilder(settings);
        JSONObject payload = payloadBuilder.constructBatchSetTagPayloadObject(tags, settings.getPhash());

        try {
            String url = PribelixEndpoints.tagTrackingUpdateUrl;
            httpClient.httpPostWithPayload(url, payload);
        } catch (Exception e) {
            Logger.e("OlAndroidLibrary: ###ERROR### - Exception generated while making HTTP call to Pribelix.");
        }
    }
}
