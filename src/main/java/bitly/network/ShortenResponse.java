/*
 * Reads a link-shortening JSON reply into fields: status code and text from the top level, and the
 * short URL, long URL and app link from the nested data object when it is present. Only the status
 * code and long URL have getters.
 */
package bitly.network;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortenResponse {

    private int statusCode;
    private String statusText;
    private String url;
    private String longUrl;
    private String appLink;

    ShortenResponse(JSONObject jsonObject) throws JSONException {
        statusCode = jsonObject.optInt("status_code");
        statusText = jsonObject.optString("status_txt");

        // optJSONObject gives null when data is absent or not an object, so the URL fields stay
        // null instead of throwing.
        if(null != jsonObject.optJSONObject("data")) {
            url = jsonObject.getJSONObject("data").optString("url");
            longUrl = jsonObject.getJSONObject("data").optString("long_url");
            if(null != jsonObject.optJSONObject("data").optJSONObject("deeplink")) {
                appLink = jsonObject.getJSONObject("data").getJSONObject("deeplink").optString("applink");
            }
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getLongUrl() {
        return longUrl;
    }
}
