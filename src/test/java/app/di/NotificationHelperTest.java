package app.di;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A push message (FCM data) built into a notification and shown on the app's channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationHelperTest {

    @Test
    public void pushMessageShownAsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationHelper helper = new NotificationHelper();
        FirebaseNotificationMessage message = new FirebaseNotificationMessage(new RemoteMessage.Builder("app@fcm")
                .addData("incident", "Goal!").addData("alert", "Blue 1 - 0 Red").addData("deepLink", "/sports/event/2001").build());

        NotificationCompat.Builder builder = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) ->
                helper.buildNotification(new NotificationCompat.Builder(app, helper.getChannelId()), app, message, done));
        helper.showNotification(app, builder, message.getDeepLink());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Goal!", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Blue 1 - 0 Red", shown.get(0).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("CORAL_CHANNEL", shown.get(0).getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("CORAL_CHANNEL").getImportance());
    }
}
