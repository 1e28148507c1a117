// Part of the stand-in for the app-link SDK (see AppLinkSdk): expands the short link that an intent carries.
package applink;

import android.content.Intent;
import android.net.Uri;

import bitly.network.ExpandTask;
import bitly.network.ShortenResponse;

public final class AppLinkHandler {

    private AppLinkHandler() {
    }

    /**
     * Starts expanding the intent's link when it is one of the initialised domains and schemes, and answers
     * whether it did; the outcome reaches AppLinkSdk's callback. False before AppLinkSdk.initialize.
     */
    public static boolean handle(Intent intent) {
        final AppLinkSdk sdk = AppLinkSdk.instance;
        Uri link = intent == null ? null : intent.getData();
        if (sdk == null || link == null || !sdk.schemes.contains(link.getScheme()) || !sdk.domains.contains(link.getHost())) {
            return false;
        }
        if (sdk.apiUrl == null) {
            sdk.fail("no API URL: set " + AppLinkSdk.API_URL_SETTING);
            return true;
        }
        Uri request = Uri.parse(sdk.apiUrl).buildUpon().appendPath("expand")
                .appendQueryParameter("app_id", sdk.appId)
                .appendQueryParameter("link", link.toString())
                .build();
        new ExpandTask(request, new ExpandTask.Listener() {
            @Override
            public void onResponse(ShortenResponse response) {
                if (response.getStatusCode() == 200 && response.getLongUrl() != null && !response.getLongUrl().isEmpty()) {
                    sdk.succeed(response);
                } else {
                    sdk.fail("link not expanded: " + link + " (status " + response.getStatusCode() + ")");
                }
            }

            @Override
            public void onFailure(Exception e) {
                sdk.fail("link not expanded: " + link + " (" + e + ")");
            }
        }).start();
        return true;
    }
}
