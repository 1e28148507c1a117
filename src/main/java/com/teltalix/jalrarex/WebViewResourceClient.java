package com.teltalix.jalrarex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltalix.jalrarex.util.ExternalLinkUtils;
import com.newrelic.agent.android.NewRelic;

public class WebViewResourceClient extends WebViewClient {

    private static final String TEL_SCHEME = "tel";
    private static final String MAIL_TO_SCHEME = "mailto";
    private static final String LOBBY_SCHEME = "lobby";
    private static final String RTMP_SCHEME = "rtmp";
    private static final String RTSP_SCHEME = "rtsp";
    private JalrarexActivity activity;
    private Context context;
    private WebViewHelper webViewHelper;


    public WebViewResourceClient(WebView view, Context context) {
        this.context = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.d("ACTIVITY", "ON LOAD STARTED " + url);
        NewRelic.recordBreadcrumb("WEBVIEW RESOURCE CLIENT: OnPageStarted ." + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d("ACTIVITY", "ON LOAD FINSIHED " + url);
        Log.d("ACTIVITY", "WCRC: onLoadFinished " + url);
        NewRelic.recordBreadcrumb("WEBVIEW RESOURCE CLIENT: OnPageFinished ." + url);
    }




    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Log.d("ACTIVITY", "LOAD URL: " + url);
        NewRelic.recordBreadcrumb("WEBVIEW RESOURCE CLIENT: Load url ." + url);
        // The URL is decoded before parsing, so a fragment like "%23android_app" is still found.
        String decodedLink = Uri.decode(url);
        Uri intentUri = Uri.parse(decodedLink);
        final String scheme = intentUri.getScheme();
        boolean shellRetVal = false;

        if (RTSP_SCHEME.equals(scheme)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
            ExternalLinkUtils.startActivity(context, intent);
            shellRetVal = true;
            NewRelic.recordBreadcrumb("WEBVIEW RESOURCE CLIENT: URL scheme equals RTSP.");
        } else if (RTMP_SCHEME.equals(scheme)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
            ExternalLinkUtils.startActivity(context, intent);
            shellRetVal = true;
            NewRelic.recordBreadcrumb("WEBVIEW RESOURCE CLIENT: URL scheme equals RTMP.");
        }

        // shellRetVal stops a stream URL that also has an android_app fragment from opening a
        // second activity.
        if (!shellRetVal && intentUri.getFragment() != null && intentUri.getFragment().contains("android_app")) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
            ExternalLinkUtils.startActivity(context, intent);
            NewRelic.recordBreadcrumb("WEBVIEW RESOURCE CLIENT: URL contains android_app.");
        }
        // This always returns the default response, so the WebView still loads the resource itself
        // even after an external activity was started for it.
        return super.shouldInterceptRequest(view, url);
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.d("ACTIVITY", "ON RECEIVED ERROR:" + errorCode + " description:" + description+ " failingUrl:"+failingUrl);
    }

    /**
     * Returning true keeps the WebView from loading the URL; false lets it navigate as usual.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {

        String decodedLink = Uri.decode(url);
        Uri intentUri = Uri.parse(decodedLink);
        final String scheme = intentUri.getScheme();
        boolean shellRetVal = false;

        //if the url is lobby://<segment>/username/password/https-redirect-url
        if (url != null && url.startsWith("lobby://")) {

            String noPrefix = url.substring(LOBBY_SCHEME.length() + 3, url.length());
            String[] schemeArray = noPrefix.split("/");

            // With fewer than four segments nothing is saved, and the URL is still consumed.
            if (schemeArray.length < 4) {
                return shellRetVal = true;
            } else {
                //save credentials
                String userName = schemeArray[1];
                String password = schemeArray[2];
                ((JalrarexActivity) context).saveLoginInfo(userName, password);
                //run login script
                if (schemeArray[3].startsWith("https") == true) {
                    String urlSeparator = schemeArray[2] + "/";
                    String redirectUrl = noPrefix.substring(noPrefix.indexOf(urlSeparator, schemeArray[0].length() + schemeArray[1].length() + 2) + urlSeparator.length());
                    ((JalrarexActivity) context).runLoginScript(redirectUrl);
                    shellRetVal = true;
                    NewRelic.recordBreadcrumb("WEBVIEW RESOURCE CLIENT: URL scheme equals lobby.");
                }
            }
            // lobby URLs are always consumed, even when the redirect does not start with https and
            // no login script runs.
            return true;
        }
        //to send email from this app
        else if (MAIL_TO_SCHEME.equals(scheme)) {
            String to = intentUri.getSchemeSpecificPart();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain").putExtra(Intent.EXTRA_EMAIL, new String[]{to});
            ExternalLinkUtils.startActivity(context, intent);
            shellRetVal = true;
            NewRelic.recordBreadcrumb("WEBVIEW RESOURCE CLIENT: URL scheme equals mailto.");
        }
        //to make a call
        else if (TEL_SCHEME.equals(scheme)) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            final Intent intent = new Intent(Intent.ACTION_DIAL, intentUri);
            ExternalLinkUtils.startActivity(context, intent);
            shellRetVal = true;
            NewRelic.recordBreadcrumb("WEBVIEW RESOURCE CLIENT: URL scheme equals tel.");
        }
        return shellRetVal;
    }

}
