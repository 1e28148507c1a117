/*
 * A WebViewClient for an in-app gaming page that routes each navigation through the resolver's URL
 * categories: gaming redirect, home, retry and deposit. A match is handed to the redirect handler
 * or the listener, or reloaded with a resolved URL. Anything else is left to the WebView. After
 * each page finishes, multiple-window support is turned off for a fixed set of hosts and on for
 * all others. The finish callback is passed on only when the resolved URL differs from the last
 * one. SSL errors go to the listener together with their handler, and other errors are only
 * logged.
 */
package app.webview;

import android.annotation.TargetApi;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.Set;

import dagger.internal.Preconditions;
import androidx.collection.ArraySet;
import web.UrlResolver;
import timber.log.Timber;

public class GamingWebViewClient extends WebViewClient {
    // Pages on these hosts are shown without multiple-window support
    private final Set<String> singleWindowHosts = new ArraySet<>(3);
    @NonNull
    final RedirectHandler handler;
    @NonNull
    final GamingListener listener;
    @NonNull
    final UrlResolver urlResolver;
    /**
     * Resolved URL from the last finish passed to super; it starts empty.
     */
    private String lastUrl = "";

    public GamingWebViewClient(@NonNull GamingListener listener,
                               @NonNull RedirectHandler handler,
                               @NonNull UrlResolver urlResolver) {
        singleWindowHosts.add("lobby-one.example");
        singleWindowHosts.add("lobby-two.example");
        singleWindowHosts.add("lobby-three.example");

        // Null collaborators are rejected here, at construction, rather than at the first
        // callback.
        this.listener = Preconditions.checkNotNull(listener);
        this.handler = Preconditions.checkNotNull(handler);
        this.urlResolver = Preconditions.checkNotNull(urlResolver);
    }

    private void configureMultipleWindows(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // A URL with no host gives null, which is not in the set, so such pages get multiple
        // windows enabled.
        if (singleWindowHosts.contains(host)) {
            view.getSettings().setSupportMultipleWindows(false);
        } else {
            view.getSettings().setSupportMultipleWindows(true);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Timber.d("onPageFinished url %s with progress %s", url, view.getProgress());
        // Window support is set again on every finish, including repeated ones, since it depends
        // on the raw URL's host.
        configureMultipleWindows(view, url);
        String loadedUrl = urlResolver.resolve(url);
        // A repeat finish for the same resolved URL stops here. Note that super receives the
        // resolved URL, not the raw one.
        if (lastUrl.equals(loadedUrl)) {
            return;
        }
        lastUrl = loadedUrl;
        super.onPageFinished(view, loadedUrl);
    }

    @Override
    @RequiresApi(api = 23)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Timber.e("onReceivedError:%s", error.getDescription());
    }

    @Override
    public void onReceivedHttpError(WebView view,
                                    WebResourceRequest request,
                                    WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        Timber.e("onReceivedHttpError:%s", errorResponse.getReasonPhrase());
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Timber.e("onReceivedSslError:%s", view.getOriginalUrl());
        // super is not called, so the default cancel does not happen; the listener decides through
        // the handler whether to proceed or cancel.
        listener.onSslError(handler, error);
    }

    @Override
    @TargetApi(24)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The newer request-based callback funnels into the String overload so both share one
        // routing chain.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Timber.d("shouldOverrideUrlLoading, url = %s", url);
        // onStart fires for every navigation check, including URLs that are then left to the
        // WebView.
        handler.onStart();

        // The checks run in this order and the first match wins; returning true keeps the WebView
        // from loading the original URL itself.
        if (urlResolver.isGamingRedirect(url)) {
            handler.onRedirect(url);
            return true;
        } else if (urlResolver.isHomeUrl(url)) {
            view.loadUrl(urlResolver.getHomeUrl());
            return true;
        } else if (urlResolver.isRetryUrl(url)) {
            view.loadUrl(urlResolver.getRetryUrl(url));
            return true;
        } else if (urlResolver.isDepositUrl(url)) {
            listener.onDepositPageRedirect(url);
            return true;
        }

        // With no match, the WebView loads the URL as usual.
        return false;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view,
                                          HttpAuthHandler handler,
                                          String host,
                                          String realm) {
        // Only logs the request; no credentials are supplied through the handler.
        Timber.d("onReceivedHttpAuthRequest");
    }

    /**
     * Told when each navigation check starts, and given gaming redirect URLs.
     */
    public interface RedirectHandler {
        void onStart();

        void onRedirect(String url);
    }

    /**
     * Receives SSL errors with the handler to proceed or cancel, and deposit URLs that the WebView
     * does not load itself.
     */
    public interface GamingListener {
        void onSslError(SslErrorHandler handler, SslError error);

        void onDepositPageRedirect(String url);
    }
}
