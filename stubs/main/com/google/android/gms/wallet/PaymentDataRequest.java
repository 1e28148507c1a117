// Stand-in for com.google.android.gms.wallet.PaymentDataRequest (play-services-wallet, which no registry
// serves): the request JSON as given, null when it is not a JSON object.
package com.google.android.gms.wallet;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentDataRequest {

    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        try {
            return new PaymentDataRequest(new JSONObject(json).toString());
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public String toJson() {
        return json;
    }
}
