package com.pribelix.android.sdk;

import android.app.Activity;
import android.content.Intent;
import androidx.annotation.ColorInt;

import java.util.List;

import org.json.JSONObject;

public class Options {
    public String appKey;
    public boolean locationUpdatesEnabled;
    public String trackingId;
    public String portfolioAppKey;
    public String portfolioTrackingId;
    public String gcmSenderId;
    public List<JSONObject> registrationTags;
    public boolean disableAutoActivityTracking = false;
    /**
     * -1, or any negative value, makes init() use the application icon instead.
     */
    public int appIcon = -1;
    public int appIconSilhouette = -1; // if < 1, appIcon is used instead.
    @ColorInt public int appIconBackgroundColor = -1; // -1 leaves the icon background colour unset
    public Intent appOpenInterstitialIntent;  // registered for the app-open interstitial when set
    /**
     * Null makes init() use the package's default activity for notifications.
     */
    public Class<? extends Activity> notificationActivity = null;


}
