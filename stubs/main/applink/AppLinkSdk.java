// Stand-in for the app-link SDK (applink.*: a Bitly-style short-link expander that no registry serves).
// initialize keeps the app id, the link domains and schemes and the callback; AppLinkHandler.handle expands a
// link with GET {API URL}/expand?app_id=..&link=.. (the tree's bitly/network ShortenTask) and calls back on the
// main thread. The API URL is a setting, not a fixed host: the system property "applink.api_url", else the
// application's manifest <meta-data android:name="applink.api_url">.
package applink;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import bitly.network.ShortenResponse;

import java.util.ArrayList;
import java.util.List;

public final class AppLinkSdk {

    public static final String API_URL_SETTING = "applink.api_url";

    public interface Callback {
        void onSuccess(ShortenResponse shortenResponse);

        void onError(ShortenError shortenError);
    }

    static volatile AppLinkSdk instance;

    final String appId;
    final List<String> domains;
    final List<String> schemes;
    final String apiUrl;
    private final Callback callback;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private AppLinkSdk(String appId, List<String> domains, List<String> schemes, Callback callback, String apiUrl) {
        this.appId = appId;
        this.domains = new ArrayList<>(domains);
        this.schemes = new ArrayList<>(schemes);
        this.callback = callback;
        this.apiUrl = apiUrl;
    }

    public static void initialize(Application application, String appId, List<String> domains, List<String> schemes,
            Callback callback) {
        instance = new AppLinkSdk(appId, domains, schemes, callback, apiUrl(application));
    }

    private static String apiUrl(Application application) {
        String url = System.getProperty(API_URL_SETTING);
        if (url != null) {
            return url;
        }
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(API_URL_SETTING);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    void succeed(final ShortenResponse response) {
        mainThread.post(() -> callback.onSuccess(response));
    }

    void fail(String message) {
        final ShortenError error = new ShortenError(message);
        mainThread.post(() -> callback.onError(error));
    }
}
