// Stand-in for Google Cloud Messaging (play-services-gcm, which no registry serves): the members
// the SDK calls. register() asks Firebase Cloud Messaging (the served successor) for the token.
package com.google.android.gms.gcm;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** Blocking, as GCM's was: call it off the main thread. */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        try {
            // Past the emptiness check the sender ids are ignored, so this is Firebase's default
            // token rather than one registered for these senders.
            return Tasks.await(FirebaseMessaging.getInstance().getToken());
        } catch (ExecutionException | InterruptedException | IllegalStateException e) {
            throw new IOException("SERVICE_NOT_AVAILABLE", e);
        }
    }
}
