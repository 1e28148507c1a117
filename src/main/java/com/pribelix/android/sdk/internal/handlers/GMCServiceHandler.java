/*
 * Turns an incoming push intent into a message. It builds a MessageBuilder from the context's
 * Settings and HttpClient and hands it the intent's whole extras bundle, with no filtering here.
 */
package com.pribelix.android.sdk.internal.handlers;

import android.content.Context;
import android.content.Intent;

import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.notification.MessageBuilder;
import com.pribelix.android.sdk.internal.settings.Settings;

/**
 * Builds a message from the extras of an incoming push intent.
 */
public class GMCServiceHandler implements ServiceHandler {

    static final Integer pCodeLength = 5;

    @Override
    public void handleIntent(Context context, Intent intent) {

        // A new builder is made on every call rather than kept in a field, so nothing in this
        // handler carries over between intents.
        final MessageBuilder messageUtil = new MessageBuilder(Settings.getInstance(context), HttpClient.getInstance(context));
        messageUtil.buildMessage(intent.getExtras());
    }
}
