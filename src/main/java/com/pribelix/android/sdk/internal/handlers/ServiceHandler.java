/*
 * Common entry point: each handler receives a context and the intent to act on.
 */
package com.pribelix.android.sdk.internal.handlers;

import android.content.Context;
import android.content.Intent;

public interface ServiceHandler {

    /** Handle the intent. */
    public void handleIntent(Context context, Intent intent);
}
