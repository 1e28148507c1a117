/*
 * Receives an HTTP call's outcome: an I/O failure, an error status with its body, or a success
 * body.
 */
package com.pribelix.android.sdk.internal.network;

import java.io.IOException;

public interface HttpResponseHandler {
    void onFailure(IOException e);
    void onError(String response, int statusCode);
    void onResponse(String response);
}
