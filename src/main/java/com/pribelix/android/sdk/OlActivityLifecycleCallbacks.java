/*
 * Forwards each activity's resume and pause to the session service of the OlAndroidLibrary
 * instance reached through that activity, so the session follows what is on screen; the other
 * lifecycle callbacks do nothing.
 */
package com.pribelix.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Automatic session tracking, registered by init() unless disableAutoActivityTracking: each
 * activity's resume and pause drive the session (the app still hands push intents to registerIntent).
 */
class OlActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Looked up on every callback rather than cached, so it always uses whatever instance
        // getInstance returns for this activity.
        OlAndroidLibrary.getInstance(activity).getSessionService().registerResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // When the app moves between activities, Android pauses the old one before resuming the
        // new one, so the session service sees this pause before the next resume.
        OlAndroidLibrary.getInstance(activity).getSessionService().registerPause(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
