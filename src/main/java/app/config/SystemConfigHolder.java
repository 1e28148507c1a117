/*
 * Holds the remote SystemConfiguration split into fields and answers feature questions from it.
 * These include whether stream betting, the redirects or native bridge logging are on, whether a
 * country passes the location check, and whether an update is required. setSystemConfiguration is
 * the only writer and replaces every section on each call. Absent sections mostly become null, but
 * the rate-us, URL-redirect and virtual-stream sections get empty defaults, and the two boolean
 * flags keep their earlier values. Before the first call, shouldFetchSystemConfig returns true and
 * most getters return null.
 */
package app.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.internal.Preconditions;

import com.weltadex.android.data.keystone.model.SystemConfiguration;
import com.weltadex.android.data.keystone.model.SystemConfiguration.DepositPageRedirect;
import com.weltadex.android.data.keystone.model.SystemConfiguration.DynamicSplashScreen;
import com.weltadex.android.data.keystone.model.SystemConfiguration.GamingRedirect;
import com.weltadex.android.data.keystone.model.SystemConfiguration.LocationCheck;
import com.weltadex.android.data.keystone.model.SystemConfiguration.NativeBridgeLogs;
import com.weltadex.android.data.keystone.model.SystemConfiguration.NativeConfig;
import com.weltadex.android.data.keystone.model.SystemConfiguration.NativeVideoPlayer;
import com.weltadex.android.data.keystone.model.SystemConfiguration.Notifications;
import com.weltadex.android.data.keystone.model.SystemConfiguration.RateUsDialogConfig;
import com.weltadex.android.data.keystone.model.SystemConfiguration.Shortcuts;
import com.weltadex.android.data.keystone.model.SystemConfiguration.StreamBetTutorial;
import com.weltadex.android.data.keystone.model.SystemConfiguration.URLRedirect;
import com.weltadex.android.data.keystone.model.SystemConfiguration.Update;
import com.weltadex.android.data.keystone.model.SystemConfiguration.VirtualStreamURLs;

import javax.inject.Singleton;

@Singleton
public class SystemConfigHolder {

    /**
     * Both flags start false and change only when their incoming section is non-null.
     */
    private boolean streamBetEnabled;
    private boolean maximiseVideoOpenEvent;
    private Update update;
    private Notifications notifications;
    private StreamBetTutorial streamBetTutorial;
    private VirtualStreamURLs virtualStreamUrls;
    private LocationCheck locationCheck;
    private Shortcuts shortcuts;
    private GamingRedirect gamingRedirect;
    private URLRedirect urlRedirect;
    private RateUsDialogConfig rateUsDialogConfig;
    private DynamicSplashScreen dynamicSplashScreen;
    private NativeBridgeLogs nativeBridgeLogs;
    private DepositPageRedirect depositPageRedirect;
    private NativeConfig nativeConfig;

    private boolean isMinimalVersionMet() {
        // versions are compared digit by digit with the dots removed;
        // true when the configured minimal version is above 7.0.1
        String candidate = update.minimalVersion.replaceAll("\\.", "");
        // For example, a minimal version of "7.1.0" becomes "710", which beats "701" at the second
        // character, so the result is true; "7.0.1" itself gives false.
        char[] current = candidate.toCharArray();
        char[] minimal = "7.0.1".replaceAll("\\.", "").toCharArray();
        return isVersionAtLeast(current, minimal);
    }

    /**
     * Decides at the first differing character by comparing char codes, returning true only when
     * current is higher there, so equal strings give false. A longer current with an equal prefix
     * indexes past the end of minimal, and the catch turns that into false; for example, "7010"
     * against "701" gives false. A shorter current with an equal prefix also ends with false.
     */
    private static boolean isVersionAtLeast(char[] current, char[] minimal) {
        try {
            for (int i = 0; i < current.length; i++) {
                if (current[i] == minimal[i]) {
                    continue;
                }
                return current[i] > minimal[i];
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
        return false;
    }

    /**
     * A null locationCheck means no check is configured, so every country passes. Once a check
     * exists, a country passes only if the check is enabled and its list contains the country, so
     * a present but disabled check rejects every country.
     */
    public boolean isCountryAllowed(String country) {
        boolean disabled = locationCheck == null;
        return disabled || locationCheck.isEnabled && locationCheck.getCountries().contains(country);
    }

    @Nullable
    public String getDepositPageUrl() {
        // Null when the configuration had no deposit-page section.
        return depositPageRedirect == null ? null : depositPageRedirect.url;
    }

    public boolean isNativeBridgeLoggingEnabled() {
        if (nativeBridgeLogs == null) {
            return false;
        }

        return nativeBridgeLogs.android;
    }

    public boolean isUrlRedirectEnabled() {
        if (urlRedirect == null) {
            return false;
        }

        return urlRedirect.enabled;
    }

    /**
     * Each call overwrites every section, so a configuration that omits a section clears it
     * instead of keeping the old one. The exceptions are the three defaulted sections and the two
     * boolean flags.
     */
    public void setSystemConfiguration(@NonNull SystemConfiguration totalConfig) {
        Preconditions.checkNotNull(totalConfig);

        setNativeVideoPlayer(totalConfig.nativeVideoPlayer);
        setUpdate(totalConfig.update);
        setNotifications(totalConfig.notifications);
        setStreamBetTutorial(totalConfig.tutorial);
        setVirtualStreamUrls(totalConfig.virtualStreamURLs);
        setStreamBet(totalConfig.streamBet);
        setLocationCheck(totalConfig.locationCheck);
        setShortcuts(totalConfig.shortcuts);
        setRateUsDialogConfig(totalConfig.rateUsDialogConfig);
        setGamingRedirect(totalConfig.gamingRedirect);
        setUrlRedirect(totalConfig.urlRedirect);
        setDynamicSplashScreen(totalConfig.dynamicSplashScreen);
        setNativeBridgeLogs(totalConfig.nativeBridgeLogs);
        setDepositPageRedirect(totalConfig.depositPageRedirect);
        setNativeConfig(totalConfig.nativeConfig);
    }

    @Nullable
    public DynamicSplashScreen getDynamicSplashScreen() {
        return dynamicSplashScreen;
    }

    private void setNativeConfig(NativeConfig nativeConfig) {
        this.nativeConfig = nativeConfig;
    }

    @Nullable
    public LocationCheck getLocationCheck() {
        return locationCheck;
    }

    /**
     * Returns the empty string rather than null when no gaming redirect section exists.
     */
    public String getGamingRedirectUrl() {
        return gamingRedirect == null ? "" : gamingRedirect.url;
    }

    @Nullable
    public Notifications getNotifications() {
        return notifications;
    }

    public RateUsDialogConfig getRateUsDialogConfig() {
        return rateUsDialogConfig;
    }

    @Nullable
    public Shortcuts getShortcuts() {
        return shortcuts;
    }

    @Nullable
    public StreamBetTutorial getStreamBetTutorial() {
        return streamBetTutorial;
    }

    /**
     * Null before the first configuration or when the configuration had no update section.
     */
    public SystemConfiguration.Update getUpdateInfo() {
        return update;
    }

    /**
     * Call only after setSystemConfiguration, which installs URLRedirect.empty() for a missing
     * section; before that the field is still null.
     */
    @NonNull
    public URLRedirect getUrlRedirect() {
        return urlRedirect;
    }

    /**
     * Call only after setSystemConfiguration, which installs VirtualStreamURLs.empty() for a
     * missing section.
     */
    @NonNull
    public VirtualStreamURLs getVirtualStreamUrls() {
        return virtualStreamUrls;
    }

    /**
     * update must be non-null, which holds only after a configuration that has an update section.
     * When isUpdateEnabled is false, && skips isMinimalVersionMet, so minimalVersion is never
     * read.
     */
    public boolean isUpdateRequired() {
        return update.isUpdateEnabled
                && isMinimalVersionMet();
    }

    public boolean isGamingRedirectEnabled() {
        return gamingRedirect != null && gamingRedirect.enabled;
    }

    /**
     * rateUsDialogConfig and virtualStreamUrls get defaults in setSystemConfiguration, so this is true only before
     * the first call.
     */
    public boolean shouldFetchSystemConfig() {
        // gamingRedirect can remain null after a call, so the two defaulted fields decide the
        // result.
        return this.gamingRedirect == null
                && this.rateUsDialogConfig == null
                && this.virtualStreamUrls == null;
    }

    public boolean isMaximiseVideoOpenEvent() {
        return maximiseVideoOpenEvent;
    }

    public boolean isStreamBetDisabled() {
        return !streamBetEnabled;
    }

    public boolean isStreamBetEnabled() {
        return streamBetEnabled;
    }

    /**
     * A null section returns early, keeping the previous flag value instead of resetting it to
     * false.
     */
    private void setNativeVideoPlayer(@Nullable NativeVideoPlayer nativeVideoPlayer) {
        if (nativeVideoPlayer == null) {
            return;
        }

        this.maximiseVideoOpenEvent = nativeVideoPlayer.maximiseVideoOpenEvent;
    }

    private void setNativeBridgeLogs(NativeBridgeLogs nativeBridgeLogs) {
        this.nativeBridgeLogs = nativeBridgeLogs;
    }

    private void setDepositPageRedirect(@Nullable DepositPageRedirect depositPageRedirect) {
        this.depositPageRedirect = depositPageRedirect;
    }

    private void setDynamicSplashScreen(DynamicSplashScreen dynamicSplashScreen) {
        this.dynamicSplashScreen = dynamicSplashScreen;
    }

    private void setGamingRedirect(@Nullable GamingRedirect gamingRedirect) {
        this.gamingRedirect = gamingRedirect;
    }

    private void setLocationCheck(@Nullable LocationCheck locationCheck) {
        this.locationCheck = locationCheck;
    }

    private void setNotifications(@Nullable Notifications notifications) {
        this.notifications = notifications;
    }

    private void setRateUsDialogConfig(@Nullable RateUsDialogConfig rateUsDialogConfig) {
        // Substituting RateUsDialogConfig.empty() keeps this field non-null after the first
        // configuration, which shouldFetchSystemConfig relies on.
        this.rateUsDialogConfig = rateUsDialogConfig == null ? RateUsDialogConfig.empty()
                : rateUsDialogConfig;
    }

    private void setShortcuts(@Nullable Shortcuts shortcuts) {
        this.shortcuts = shortcuts;
    }

    /**
     * A null section returns early, so streamBetEnabled keeps its previous value.
     */
    private void setStreamBet(@Nullable SystemConfiguration.StreamBet config) {
        if (config == null) {
            return;
        }

        this.streamBetEnabled = config.isEnabled;
    }

    private void setStreamBetTutorial(@Nullable StreamBetTutorial streamBetTutorial) {
        this.streamBetTutorial = streamBetTutorial;
    }

    private void setUpdate(@Nullable Update update) {
        this.update = update;
    }

    private void setUrlRedirect(@Nullable URLRedirect urlRedirect) {
        this.urlRedirect = urlRedirect == null ? URLRedirect.empty() : urlRedirect;
    }

    private void setVirtualStreamUrls(@Nullable VirtualStreamURLs virtualStreamUrls) {
        this.virtualStreamUrls = virtualStreamUrls == null ? VirtualStreamURLs.empty() : virtualStreamUrls;
    }

}
