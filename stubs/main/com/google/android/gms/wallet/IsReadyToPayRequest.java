// Stand-in for com.google.android.gms.wallet.IsReadyToPayRequest (play-services-wallet, which no registry
// serves): the request JSON as given, null when it is not a JSON object.
package com.google.android.gms.wallet;

import org.json.JSONException;
import org.json.JSONObject;

public final class IsReadyToPayRequest {

    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        try {
            return new IsReadyToPayRequest(new JSONObject(json).toString());
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public String toJson() {
        return json;
    }
}
