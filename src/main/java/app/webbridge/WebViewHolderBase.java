/*
 * Base for package classes that share one WebView fixed at construction.
 */
package app.webbridge;

import android.webkit.WebView;

abstract class WebViewHolderBase {

    final WebView webView;

    WebViewHolderBase(WebView webView) {
        this.webView = webView;
    }
}
