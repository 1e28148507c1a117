/*
 * Tests the push path two ways. One feeds a RemoteMessage to IndigoMessagingService and polls for
 * the result. The other calls NotificationHandler.handleMessage directly inside runBlocking, so it
 * has completed before the check. shown() reads every notification posted so far through the
 * NotificationManager's shadow.
 */
package com.weltadex.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.di.NotificationHelper;
import app.injection.NotificationHandler;
import com.google.firebase.messaging.RemoteMessage;
import com.weltadex.android.indigo.IndigoMessagingService;
import com.weltadex.android.screen.main.BaseMainActivity;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A push message from the notification centre shown as a notification that opens its deep link. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushShownWithItsDeepLink() throws Exception {
        IndigoMessagingService service = Robolectric.buildService(IndigoMessagingService.class).create().get();

        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("title", "Goal!")
                .addData("body", "Blue 1 - 0 Red").addData("deepLink", "/sports/event/2001").addData("campaignId", "c-7").build());
        // The notification can be posted after onMessageReceived returns, so this polls up to 100
        // times at 50 ms, about five seconds, before reading the first one.
        for (int i = 0; i < 100 && shown().isEmpty(); i++) Thread.sleep(50);

        Notification notification = shown().get(0);
        assertEquals("Goal!", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Blue 1 - 0 Red", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // getSavedIntent gives the Intent wrapped in the PendingIntent; its extras carry the deep
        // link as an ExternalUrl and the campaign ID.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(new BaseMainActivity.ExternalUrl("/sports/event/2001", false, true), open.getParcelableExtra(BaseMainActivity.EXTRA_URL));
        assertEquals("c-7", open.getStringExtra(BaseMainActivity.EXTRA_CAMPAIGN_ID_INDIGO));
    }

    @Test
    public void pushWithoutBodyShowsNothing() throws Exception {
        RemoteMessage empty = new RemoteMessage.Builder("app@fcm").addData("title", "Goal!").addData("deepLink", "/sports").build();

        // runBlocking waits for the suspend function, which gets its continuation as done; this
        // message has a title and deep link but no body.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, done) -> new NotificationHandler().handleMessage(app, empty, new NotificationHelper(), done));

        // Nothing was posted for the body-less message.
        assertTrue(shown().isEmpty());
    }
}
