/*
 * Fills two notification fields on an IndigoMessagingService instance from outside the class. Each
 * static method writes one field directly, so those fields must be reachable from this package.
 * Each method's annotation names the exact field it fills.
 */
package app.injection;

import com.weltadex.android.indigo.IndigoMessagingService;

import app.di.NotificationHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

@DaggerGenerated
public final class IndigoMessagingService_MembersInjector {

    @InjectedFieldSignature("com.weltadex.android.indigo.IndigoMessagingService.baseNotificationManager")
    public static void injectBaseNotificationManager(IndigoMessagingService instance,
                                                     NotificationHelper baseNotificationManager) {
        // The value is stored as passed, null included, with no check.
        instance.baseNotificationManager = baseNotificationManager;
    }

    @InjectedFieldSignature("com.weltadex.android.indigo.IndigoMessagingService.mIndigoNotificationManager")
    public static void injectIndigoNotificationManager(IndigoMessagingService instance,
                                                       NotificationHandler indigoNotificationManager) {
        instance.mIndigoNotificationManager = indigoNotificationManager;
    }
}
