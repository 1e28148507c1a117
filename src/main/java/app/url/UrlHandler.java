/*
 * Builds and classifies URLs of the chosen site from one base URL and the system configuration.
 * The constructor drops a trailing slash so that each join adds exactly one. buildUrl resolves a
 * path, through any configured redirect, into a full URL, and isDepositUrl compares against the
 * deposit page built the same way. isStreamUrl and isVirtualUrl look only at the scheme or the
 * path of the URL they are given.
 */
package app.url;

import android.net.Uri;
import android.text.TextUtils;

import app.config.SystemConfigHolder;

import com.weltadex.android.data.keystone.model.SystemConfiguration;

/**
 * The URLs of the chosen endpoint's site: its home page, buildInfo base, pages built from a path
 * (after the CMS URL redirects), and which page URLs are streams or virtual sports.
 */
public class UrlHandler {

    private static final String VIRTUAL_PATH = "/virtual-sports";

    private final String baseUrl;
    private final SystemConfigHolder systemConfigHolder;

    public UrlHandler(String baseUrl, SystemConfigHolder systemConfigHolder) {
        // Only one slash is removed, so a base ending in two slashes keeps one.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        this.systemConfigHolder = systemConfigHolder;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getHomeUrl() {
        return baseUrl + "/";
    }

    public String getBuildInfoUrl() {
        return baseUrl + "/";
    }

    /** A full http(s) URL is kept; a path is redirected when the CMS says so and put on the site. */
    public String buildUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return getHomeUrl();
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        if (systemConfigHolder.isUrlRedirectEnabled()) {
            SystemConfiguration.URLRedirect redirect = systemConfigHolder.getUrlRedirect();
            // The redirect table is looked up with the path as passed in, before a leading slash
            // is added, so "promo" and "/promo" are separate keys.
            if (redirect.urls != null && redirect.urls.containsKey(path)) {
                path = redirect.urls.get(path);
            }
        }
        // Example: the path "deals" and the path "/deals" both give the base followed by "/deals".
        return baseUrl + (path.startsWith("/") ? path : "/" + path);
    }

    /** Whether url is the configured deposit page (a path of the site or a full URL), with any query. */
    public boolean isDepositUrl(String url) {
        String depositPageUrl = systemConfigHolder.getDepositPageUrl();
        if (TextUtils.isEmpty(depositPageUrl)) {
            return false;
        }
        String depositPage = buildUrl(depositPageUrl);
        // Example: for a deposit page "deposit", the base plus "/deposit?amount=5" matches, while
        // the base plus "/deposit/step" does not.
        return url.equals(depositPage) || url.startsWith(depositPage + "?");
    }

    public boolean isStreamUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        // Any http or https URL counts, whatever its host. Other schemes and strings without a
        // scheme give false.
        return "https".equals(scheme) || "http".equals(scheme);
    }

    public boolean isVirtualUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.startsWith(VIRTUAL_PATH);
    }
}
