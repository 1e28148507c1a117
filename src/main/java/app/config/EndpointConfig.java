/*
 * Turns a BuildInfo's environment settings and a default host into the endpoint URLs the rest of
 * the app reads. load is the only entry point. It runs each private setter in turn, and each
 * setter normalises one setting by adding a host prefix, forcing an https origin, appending
 * trailing slashes or substituting a default for null. The public getters then return the stored
 * results.
 */
package app.config;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.internal.Preconditions;

import com.weltadex.android.data.buildInfo.model.BuildInfo;

import java.net.URI;

import javax.inject.Singleton;

@Singleton
public class EndpointConfig {

    /**
     * Starts false and is set to true by load, so isConfigured is true only once load has run.
     */
    private boolean configured = false;

    /**
     * Every field from here down stays null until load assigns it. gamingEndpoints and
     * imageRaceEndpoint stay null even after load if the build info leaves them null.
     */
    private String streamBetUrl;
    private String quickBetUrl;
    private String pirozhokUrl;
    private String siteserverDns;
    private String cmsUrl;
    private String cmsRootUrl;
    private String notificationsUrl;
    private String[] gamingEndpoints;
    private String imageRaceEndpoint;
    private String appVersion;
    private int[] versionParts;

    private String originOf(String source) {
        URI uri = URI.create(source);
        StringBuilder builder = new StringBuilder();
        builder.append("https").append("://").append(uri.getAuthority());
        return builder.toString();
    }

    private void setCmsUrl(String defaultHost, String source, String brand) {
        URI uri = URI.create(source);
        String url = "";
        if (uri.isAbsolute()) {
            url = uri.toString();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(defaultHost).append(uri.toString());
            url = builder.toString();
        }

        StringBuilder builder = new StringBuilder();
        builder.append(!url.endsWith("/") ? url + "/" : url)
                .append(brand);

        String result = builder.toString();
        if (!result.endsWith("/")) {
            result += "/";
        }

        cmsUrl = result;
    }

    /**
     * A null or empty source gives defaultHost plus "/cms/". A source that URLUtil accepts as a
     * valid URL is kept as is, and anything else is appended to defaultHost. Unlike setCmsUrl,
     * this adds no trailing slash.
     */
    private void setCmsRootUrl(String defaultHost, String source) {
        if (source == null || source.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append(defaultHost).append("/cms/");
            cmsRootUrl = builder.toString();
            return;
        }
        if (URLUtil.isValidUrl(source)) {
            cmsRootUrl = source;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(defaultHost).append(source);
            cmsRootUrl = builder.toString();
        }
    }

    private void setQuickBetUrl(String source) {
        quickBetUrl = originOf(source);
    }

    private void setPirozhokUrl(String source) {
        StringBuilder builder = new StringBuilder();
        builder.append(source).append("/");
        pirozhokUrl = builder.toString();
    }

    private void setGamingEndpoints(String[] source) {
        gamingEndpoints = source;
    }

    private void setImageRaceEndpoint(String source) {
        imageRaceEndpoint = source;
    }

    /**
     * A null endpoint falls back to the fixed default, which gets no trailing slash; a given
     * endpoint always gets one appended.
     */
    private void setNotificationsUrl(@Nullable String notificationsUrl) {
        if (notificationsUrl == null) {
            this.notificationsUrl = "https://notifications.example";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(notificationsUrl).append("/");
            this.notificationsUrl = builder.toString();
        }
    }

    private void setStreamBetUrl(String source) {
        streamBetUrl = originOf(source);
    }

    /**
     * Null becomes the empty string, so siteserverDns is never null after load.
     */
    private void setSiteserverDns(@Nullable String source) {
        siteserverDns = source == null ? "" : source;
    }

    /**
     * appVersion keeps the raw string, and versionParts holds each dot-separated part as an int.
     * Any part containing a non-digit becomes 0, so "7.0.1-rc" gives [7, 0, 0].
     */
    private void setAppVersion(String source) {
        String[] parts = source.split("\\.");

        appVersion = source;

        // String.split drops trailing empty strings, so the array is empty only for a source made
        // solely of dots, such as "..".
        if (parts.length > 0) {
            versionParts = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                versionParts[i] = TextUtils.isDigitsOnly(part) ?
                        Integer.parseInt(part) : 0;
            }
        } else {
            // no parts found: fall back to 0.0.0
            versionParts = new int[] {0, 0, 0};
        }
    }

    public String getKeystoneUrl() {
        return cmsUrl;
    }

    public String getCmsRootUrl() {
        return cmsRootUrl;
    }

    /** The CMS's images (splash image, shortcut icons) are served under the CMS root. */
    public String getImageBaseUrl() {
        return cmsRootUrl;
    }

    public String getImageRaceEndpoint() {
        return imageRaceEndpoint;
    }

    /**
     * After load, notificationsUrl is never null, so the fallback applies only to calls made
     * before load.
     */
    public String getSubscriptionUrl() {
        return notificationsUrl != null ? notificationsUrl : "https://notifications.example";
    }

    public String getFreeBetsUrl() {
        return pirozhokUrl;
    }

    public String getBettingUrl() {
        return quickBetUrl;
    }

    public String getStreamBetUrl() {
        return streamBetUrl;
    }

    /**
     * buildInfo.environment is dereferenced for every setting, so it must be non-null as well as
     * both arguments.
     */
    public void load(@NonNull BuildInfo buildInfo, @NonNull String defaultHost) {
        Preconditions.checkNotNull(buildInfo);
        Preconditions.checkNotNull(defaultHost);

        setAppVersion(buildInfo.appVersion);
        setCmsUrl(defaultHost, buildInfo.environment.cmsEndpoint, buildInfo.environment.brand);
        setCmsRootUrl(defaultHost, buildInfo.environment.cmsRootEndpoint);
        setStreamBetUrl(buildInfo.environment.streamBetMSEndpoint);
        setQuickBetUrl(buildInfo.environment.quickBetMSEndpoint);
        setPirozhokUrl(buildInfo.environment.pirozhokApiEndpoint);
        setGamingEndpoints(buildInfo.environment.gamingEndpoints);
        setNotificationsUrl(buildInfo.environment.notificationCenterEndpoint);
        setSiteserverDns(buildInfo.environment.siteserverDns);
        setImageRaceEndpoint(buildInfo.environment.imageRaceEndpoint);

        // This is set only after every setter has returned. If one throws, for example URI.create
        // on a malformed endpoint, isConfigured stays false while the fields set earlier keep
        // their new values.
        configured = true;
    }

    public boolean isConfigured() {
        return configured;
    }

}
