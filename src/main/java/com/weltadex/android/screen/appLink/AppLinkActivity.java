/*
 * Handles app-link launches: onCreate injects dependencies from a component built on the
 * application's AppComponent, registers two broadcast receivers through ReceiverManager, and
 * passes the launching intent to AppLinkHandler.handle. Injection has to come before
 * registerReceivers, because registration uses the injected receiverManager. The finish receiver
 * closes the activity and removes its task when it gets a broadcast with the action from
 * createFinishIntent. The connectivity receiver starts BaseMainActivity on a connectivity change
 * while ConnectionHelper reports no connection. Both receivers are unregistered in onDestroy
 * before the superclass call.
 */
package com.weltadex.android.screen.appLink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.weltadex.android.App;
import com.weltadex.android.screen.main.BaseMainActivity;

import javax.inject.Inject;

import applink.AppLinkHandler;
import app.connection.ConnectionHelper;
import receiver.ReceiverManager;

public class AppLinkActivity extends AppCompatActivity {
    @Inject
    ReceiverManager receiverManager;
    @Inject
    ConnectionHelper connectionHelper;

    final BroadcastReceiver connectivityReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Returns early while connected, so BaseMainActivity starts only when a
                    // connectivity broadcast arrives and isConnected reports false.
                    if (connectionHelper.isConnected()) {
                        return;
                    }
                    startActivity(BaseMainActivity.Companion.createIntent(AppLinkActivity.this));
                }
            };

    final BroadcastReceiver finishReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    // The null check covers intents that carry no action; the comparison repeats
                    // the action named in the IntentFilter given at registration.
                    if (action != null && action.equals(AppLinkActivity.ACTION_FINISH_AND_REMOVE_TASK)) {
                        finishAndRemoveTask();
                    }
                }
            };

    private static AppLinkComponent createComponent() {
        return AppLinkComponentImpl.builder()
                .setDependencies(App.getComponent())
                .build();
    }

    private void registerReceivers() {
        receiverManager.registerReceiver(this, finishReceiver, new IntentFilter(ACTION_FINISH_AND_REMOVE_TASK));
        receiverManager.registerReceiver(this, connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero resource ids for both animations turn off the transition animation as this activity
        // opens.
        overridePendingTransition(0, 0);
        createComponent().inject(this);
        registerReceivers();

        AppLinkHandler.handle(getIntent());
    }

    @Override
    protected void onDestroy() {
        receiverManager.unregisterReceiver(this, finishReceiver);
        receiverManager.unregisterReceiver(this, connectivityReceiver);
        super.onDestroy();
    }

    private static final String ACTION_FINISH_AND_REMOVE_TASK = "ACTION_FINISH_AND_REMOVE_TASK";

    public static Intent createFinishIntent() {
        return new Intent(ACTION_FINISH_AND_REMOVE_TASK);
    }

}
