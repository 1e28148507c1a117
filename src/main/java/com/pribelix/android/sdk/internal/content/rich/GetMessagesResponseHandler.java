/*
 * Callback for an inbox fetch; onSuccess receives null when nothing changed.
 */
package com.pribelix.android.sdk.internal.content.rich;

import java.util.List;

import org.json.JSONObject;

public interface GetMessagesResponseHandler {
    void onSuccess(List<JSONObject> messages);
    void onFailure(String errorMessage);
}
