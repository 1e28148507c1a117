/*
 * Static helpers that get the Application from any Context, check the app's own manifest and
 * resolved components through PackageManager, and schedule or cancel broadcast alarms on
 * AlarmManager. The PackageManager queries for intents return matches from every installed app, so
 * those helpers keep only entries whose task affinity equals this package name. All scheduling
 * goes through the createPendingIntent overload chain, which builds an explicit broadcast intent
 * with request code 0 and FLAG_CANCEL_CURRENT. unregisterDelayedExecution rebuilds the same intent
 * to find and cancel what delayExecution or delayRepeatingExecution registered.
 */
package com.pribelix.android.sdk.internal;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.SystemClock;

import com.pribelix.android.sdk.internal.log.Logger;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class Utils {

    /**
     * Returns ApplicationInfo.icon, the resource id of the app icon, or 0 when the manifest sets
     * none; the cast throws ClassCastException if the application context is not an Application.
     */
    public static int getApplicationIcon(Context contextIn) {
        Application application;

        if (contextIn instanceof Application) {
            application = ((Application) contextIn);
        } else {
            application = ((Application) contextIn.getApplicationContext());
        }

        return application.getApplicationInfo().icon;
    }

    /**
     * Returns true when some broadcast receiver that handles this action and category has a task
     * affinity equal to this package name; by default a component's affinity is its package name,
     * so this finds this app's own receivers.
     */
    public static boolean checkForReciver(Context contextIn, String actionName, String category) throws PackageManager.NameNotFoundException {
        Application application;

        if (contextIn instanceof Application) {
            application = ((Application) contextIn);
        } else {
            application = ((Application) contextIn.getApplicationContext());
        }

        PackageManager pm = application.getPackageManager();
        String packageName = application.getPackageName();

        Intent dummyIntent = new Intent();
        dummyIntent.setAction(actionName);
        dummyIntent.addCategory(category);

        // GET_RESOLVED_FILTER attaches the matching IntentFilter to each ResolveInfo; an empty
        // list gives false.
        List<ResolveInfo> items = pm.queryBroadcastReceivers(dummyIntent, PackageManager.GET_RESOLVED_FILTER);

        for (ResolveInfo info : items) {
            // Entries with no activity info or no affinity are skipped, and so are receivers whose
            // affinity was set to another name.
            if (info.activityInfo != null && info.activityInfo.taskAffinity != null) {
                if (info.activityInfo.taskAffinity.equals(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the class name of the first MAIN/LAUNCHER activity whose affinity equals this
     * package name, in the order PackageManager lists them, or null if none matches.
     */
    public static String getDefaultActivity(Context contextIn) throws PackageManager.NameNotFoundException {
        Application application;

        if (contextIn instanceof Application) {
            application = ((Application) contextIn);
        } else {
            application = ((Application) contextIn.getApplicationContext());
        }

        PackageManager pm = application.getPackageManager();
        String packageName = application.getPackageName();

        Intent dummyIntent = new Intent();
        dummyIntent.setAction(Intent.ACTION_MAIN);
        dummyIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> items = pm.queryIntentActivities(dummyIntent, PackageManager.GET_RESOLVED_FILTER);

        for (ResolveInfo info : items) {
            if (info.activityInfo != null && info.activityInfo.taskAffinity != null) {
                if (info.activityInfo.taskAffinity.equals(packageName)) {
                    return info.activityInfo.name;
                }
            }
        }

        return null;
    }

    /**
     * True only if this package's manifest declares a receiver whose name equals
     * receiverClass.getName(); getPackageInfo throws NameNotFoundException if the package cannot
     * be found.
     */
    public static boolean validateReceiverInManifest(Context contextIn, Class<? extends BroadcastReceiver> receiverClass)
            throws PackageManager.NameNotFoundException {
        Application application;

        if (contextIn instanceof Application) {
            application = ((Application) contextIn);
        } else {
            application = ((Application) contextIn.getApplicationContext());
        }

        PackageManager pm = application.getPackageManager();
        String packageName = application.getPackageName();
        PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_RECEIVERS);

        ActivityInfo[] receiver;

        // With GET_RECEIVERS the array is null when the manifest declares no receivers; that case
        // and a failed match both return false, but only the null case is logged.
        if ((receiver = packageInfo.receivers) != null) {
            // loop all receivers
            String receiverClassName = receiverClass.getName();

            for (ActivityInfo activityInfo : receiver) {
                // ActivityInfo.name is fully qualified, and getName gives nested classes in
                // Outer$Inner form, so the manifest entry must resolve to that exact string.
                if (activityInfo.name.equals(receiverClassName)) {
                    return true;
                }
            }

            return false;
        } else {
            Logger.d("No receivers found in Manifest");
        }

        return false;
    }

    /**
     * Same check as validateReceiverInManifest, run against the services array fetched with
     * GET_SERVICES.
     */
    public static boolean validateServiceInManifest(Context contextIn,
                                                    Class<? extends Service> serviceClass)
            throws PackageManager.NameNotFoundException {

        Application application;

        if (contextIn instanceof Application) {
            application = ((Application) contextIn);
        } else {
            application = ((Application) contextIn.getApplicationContext());
        }

        PackageManager pm = application.getPackageManager();
        String packageName = application.getPackageName();
        PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SERVICES);

        ServiceInfo[] services;

        if ((services = packageInfo.services) != null) {
            // loop all services
            String serviceClassName = serviceClass.getName();

            for (ServiceInfo serviceInfo : services) {
                if (serviceInfo.name.equals(serviceClassName)) {
                    return true;
                }
            }

            return false;
        } else {
            Logger.d("No services found in Manifest");
        }

        return false;
    }

    /**
     * First fires delay ms after now on the elapsed-realtime clock, waking the device, then
     * repeats every delay ms; with delay 60000 it fires at now+60s, now+120s and so on. The class
     * becomes the target of a broadcast PendingIntent, so it has to be a receiver.
     */
    public static void delayRepeatingExecution(Context contexIn, String action, Class<?> serviceClass, long delay, Bundle params) {
        PendingIntent pi = createPendingIntent(contexIn, action, serviceClass, params);
        AlarmManager am = (AlarmManager) contexIn.getSystemService(Context.ALARM_SERVICE);

        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, delay, pi);
    }

    /**
     * One-shot version of delayRepeatingExecution: a single wake-up alarm at now plus delay ms of
     * elapsed realtime.
     */
    public static void delayExecution(Context contexIn, String action, Class<?> serviceClass, long delay, Bundle params) {
        PendingIntent pi = createPendingIntent(contexIn, action, serviceClass, params);
        AlarmManager am = (AlarmManager) contexIn.getSystemService(Context.ALARM_SERVICE);

        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pi);
    }

    /**
     * The overloads fill each missing argument with null, and null parts are left off the intent.
     */
    public static PendingIntent createPendingIntent(Context contexIn, Class<?> receiverClass) {
        return createPendingIntent(contexIn, null, receiverClass);
    }

    public static PendingIntent createPendingIntent(Context contexIn, String actionName, Class<?> receiverClass) {
        return createPendingIntent(contexIn, actionName, receiverClass, null);
    }

    public static PendingIntent createPendingIntent(Context contexIn, String actionName, Class<?> receiverClass, Bundle params) {
        return createPendingIntent(contexIn, actionName, receiverClass, params, null);
    }

    /**
     * Builds an explicit intent for receiverClass and adds the category, extras and action only
     * when they are non-null.
     */
    public static PendingIntent createPendingIntent(Context contexIn, String actionName, Class<?> receiverClass, Bundle params, String category) {
        Intent intent = new Intent(contexIn, receiverClass);

        if (category != null) {
            intent.addCategory(category);
        }

        if (params != null) {
            intent.putExtras(params);
        }

        if (actionName != null) {
            intent.setAction(actionName);
        }

        // Extras do not count when matching PendingIntents, so a second call with the same class,
        // action and category cancels the earlier token and replaces it, leaving only the newest
        // extras in effect; FLAG_MUTABLE lets the extras be filled in when the intent is sent.
        return PendingIntent.getBroadcast(contexIn, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    public static void unregisterDelayedExecution(Context contexIn, String action, Class<?> receiverClass) {
        PendingIntent pi = createPendingIntent(contexIn, action, receiverClass);
        AlarmManager am = (AlarmManager) contexIn.getSystemService(Context.ALARM_SERVICE);

        // The rebuilt intent matches the scheduled one by action and class even without the
        // original params; pi.cancel invalidates the token, and am.cancel removes any alarm set
        // with a matching intent.
        pi.cancel(); // Cancel waiting intents
        am.cancel(pi); // Remove alarm manager schedule
    }

    /**
     * Linear scan that counts a match when compare(element, object) returns 0, with the collection
     * element passed first; an empty collection returns false.
     */
    public static boolean collectionContains(Collection<?> collection, Object object, Comparator comparator) {
        for (Object collectionObject : collection) {
            if (comparator.compare(collectionObject, object) == 0) {
                return true;
            }
        }

        return false;
    }
}
