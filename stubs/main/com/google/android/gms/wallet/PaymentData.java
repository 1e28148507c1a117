// Stand-in for com.google.android.gms.wallet.PaymentData (play-services-wallet, which no registry serves):
// the payment JSON that a result intent carries under EXTRA_PAYMENT_DATA. This stand-in never pays, so only
// an intent that a test builds carries one.
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {

    public static final String EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData";

    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData getFromIntent(Intent data) {
        String json = data.getStringExtra(EXTRA_PAYMENT_DATA);
        return json == null ? null : new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
