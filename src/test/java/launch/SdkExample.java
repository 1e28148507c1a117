/*
 * Runs the pribelix SDK's README calls inside the app under Robolectric and prints what comes
 * back. main hands the test class to Launcher.run. The test first lets the SDK's Settings exist,
 * then rewrites its endpoint fields with pointAt. Next it registers, tags and schedules a
 * notification, fires that notification's alarm by hand and starts OLService from the intent the
 * alarm produced. Finally it reads the tag and the inbox back. Each step relies on state that the
 * one before left in the application, so the order matters.
 */
package launch;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.pribelix.android.sdk.OLAndroidAsyncResponseHandler;
import com.pribelix.android.sdk.OLService;
import com.pribelix.android.sdk.OlAndroidLibrary;
import com.pribelix.android.sdk.Options;
import com.pribelix.android.sdk.internal.network.PribelixEndpoints;
import com.pribelix.android.sdk.internal.settings.Settings;
import com.pribelix.android.sdk.rich.RichMessage;
import com.pribelix.android.sdk.rich.RichMessageUtility;
import com.pribelix.android.sdk.rich.RichMessagesResponseHandler;
import com.pribelix.android.sdk.tracking.tag.TagType;
import com.weltadex.android.MainActivity;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example of the pribelix SDK, run in the app (its App) under Robolectric. The host's part: the
 * replacement server (through {@link Launcher#run}), the SDK's server URLs pointed at it, the notification's alarm
 * fired and the service that it starts; then it prints what came back.
 */
public final class SdkExample {

    /**
     * main only delegates: all of the example's work runs inside Launcher.run, with Example as the
     * class it is given.
     */
    public static void main(String[] args) throws Exception {
        Launcher.run(Example.class);
    }

    /** Points the SDK's server URLs (its settings set them when made) at the replacement server: same paths. */
    public static void pointAt(String endpoint) throws IllegalAccessException {
        // getFields sees only public fields, inherited ones included; only the String-typed ones
        // are rewritten, and field.set(null, ...) needs them to be static.
        for (Field field : PribelixEndpoints.class.getFields()) {
            if (field.getType() == String.class) {
                // Only the path of each old value is kept: a value whose path is /v1/track becomes
                // the endpoint followed by /pribelix/v1/track, and its scheme, host and query are
                // dropped. Run this once, since a second run on an endpoint with no path of its
                // own would add /pribelix again.
                field.set(null, endpoint + "/pribelix" + URI.create((String) field.get(null)).getPath());
            }
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public static class Example {
        @Test
        public void example() throws Exception {
            Application application = RuntimeEnvironment.getApplication();

            // host: the SDK's settings set its server URLs when they are made; they point at the server
            Settings.getInstance(application);
            // The endpoint is read from the launch.endpoint system property at this point, after
            // Settings.getInstance has filled in the fields it overwrites.
            pointAt(System.getProperty("launch.endpoint"));
            // the README's example
            Options o = new Options(); o.appKey = "0123456789abcdef0123456789abcdef";
            OlAndroidLibrary.init(application, o);
            OlAndroidLibrary sdk = OlAndroidLibrary.getInstance(application);
            sdk.registerDeviceWithToken("fcm-token-1");
            sdk.setTagValue("team", "blue", TagType.STRING);
            sdk.scheduleLocalNotification("Your bet won", "campaign", 60_000L, "{\"screen\":\"bets\"}",
                    MainActivity.class, application.getApplicationInfo().icon);

            // host: the notification's alarm comes due; its broadcast starts OLService, which Android would run
            ShadowAlarmManager alarms = shadowOf(application.getSystemService(AlarmManager.class));
            // Firing the next scheduled alarm delivers it now, so the 60 000 ms delay never has to
            // pass; idling the main looper then runs the broadcast that the alarm sends.
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(application).getNextStartedService();
            // Robolectric only records started services, so the recorded intent is replayed into a
            // built OLService, with flags 0 and start id 1.
            Robolectric.buildService(OLService.class, started).create().startCommand(0, 1);
            NotificationManager notifications = application.getSystemService(NotificationManager.class);
            // The notification can be posted after startCommand returns, so the condition given to
            // Launcher.await is that at least one notification exists.
            Launcher.await(() -> shadowOf(notifications).size() > 0);
            // Only the first notification is read, so its text and its content intent are the ones
            // printed.
            Notification shown = shadowOf(notifications).getAllNotifications().get(0);
            System.out.println("tracking id: " + sdk.getTrackingId());
            System.out.println("notification: \"" + shown.extras.getCharSequence(Notification.EXTRA_TEXT) + "\" opens "
                    + shadowOf(shown.contentIntent).getSavedIntent().toUri(0));

            // what the server kept: the tag read back, and the inbox
            List<String> got = new ArrayList<>();
            sdk.getTagValue("team", new OLAndroidAsyncResponseHandler() {
                @Override
                public void onSuccess(String value) {
                    got.add("tag team: " + value);
                }
            });
            new RichMessageUtility(application).getMessagesFromPribelix(new RichMessagesResponseHandler() {
                @Override
                public void onSuccess(List<RichMessage> messages) {
                    messages.forEach(m -> got.add("inbox: " + m.getSubjectLine() + (m.isReadStatus() ? "" : " (unread)")));
                }

                @Override
                public void onFailure(String message) {
                    got.add("inbox failed: " + message);
                }
            });
            // Both callbacks add to got. The wait needs at least two lines and needs one of them
            // to be the tag line, so two inbox messages alone, or a single failure line, do not
            // end it.
            Launcher.await(() -> got.size() > 1 && got.stream().anyMatch(line -> line.startsWith("tag")));
            got.forEach(System.out::println);
        }
    }
}
