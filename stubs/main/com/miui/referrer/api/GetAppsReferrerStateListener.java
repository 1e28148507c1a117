// Stand-in for com.miui.referrer.api.GetAppsReferrerStateListener (Xiaomi's GetApps install-referrer
// library, which no registry serves; the AppsFlyer SDK links against it).
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {

    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
