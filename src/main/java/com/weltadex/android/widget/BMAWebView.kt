/*
 * Extends WebView so that a url on the same scheme and host as the current page is routed in-page
 * through the page's window.goToPage function instead of a full reload. Every load override first
 * registers a JavaScript bridge, at most once thanks to a flag, so page script can report that a
 * video ended. The bridge then hides the custom video view through the ChromeWebClient captured in
 * setWebChromeClient. Back navigation is refused when the only earlier entry is about:blank.
 * JavaScript and DOM storage are enabled at construction.
 */
package com.weltadex.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebBackForwardList
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.weltadex.android.web.client.ChromeWebClient
import timber.log.Timber

class BMAWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {

    private lateinit var videoEnabledWebChromeClient: ChromeWebClient

    private var javascriptInterfaceAdded: Boolean = false

    companion object {
        fun WebBackForwardList.isOnlyBlankPage(): Boolean {
            return currentIndex == 1
                    && getItemAtIndex(0).url == "about:blank"
        }
    }

    var views: MutableMap<Int, View> = mutableMapOf()

    init {
        configureSettings()
        javascriptInterfaceAdded = false
    }


    /**
     * The javascriptInterfaceAdded flag makes repeated calls do nothing, so the bridge is
     * registered as _VideoEnabledWebView once even though every load override calls this.
     */
    private fun installJavascriptInterface() {
        Timber.d("current java script interface")
        if (javascriptInterfaceAdded) {
            return
        }
        addJavascriptInterface(VideoEndBridge(), "_VideoEnabledWebView")
        javascriptInterfaceAdded = true
    }

    private fun navigateToPage(path: String) {
        // Escape the path so it cannot break out of the JavaScript string literal
        val escaped = path.replace("\\", "\\\\").replace("'", "\\'")
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again. A missing leading slash is added, so news'x becomes
        // window.goToPage('/news\'x').
        val js = if (path.startsWith("/")) String.format("window.goToPage('%s')", escaped)
        else String.format("window.goToPage('/%s')", escaped)

        evaluateJavascript(js, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureSettings() {
        isVerticalScrollBarEnabled = true
        isHorizontalScrollBarEnabled = true

        settings.apply {
            domStorageEnabled = true
            javaScriptEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            allowFileAccess = true
            allowContentAccess = true
            allowFileAccessFromFileURLs = false
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = true
            cacheMode = WebSettings.LOAD_DEFAULT
        }
    }

    fun loadPage(url: String) {
        if (this.url != url) {
            with(Uri.parse(url)) {
                if (isAbsolute) {
                    val base = "$scheme://$host"
                    if (this@BMAWebView.url?.startsWith(base) == true) {
                        navigateToPage(encodedPath ?: "")
                        return
                    }
                    loadUrl(url)
                } else navigateToPage(url)
            }
        }
    }

    /**
     * Path of the current url, or empty when there is no url or it has no path.
     */
    val urlPath: String
        get() = if (url.isNullOrEmpty()) "" else Uri.parse(url).path ?: ""

    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        installJavascriptInterface()

        super.loadData(data, mimeType, encoding)
    }

    override fun loadDataWithBaseURL(
        baseUrl: String?,
        data: String,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?
    ) {
        installJavascriptInterface()

        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }

    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        installJavascriptInterface()

        super.loadUrl(url, additionalHttpHeaders)
    }

    override fun loadUrl(url: String) {
        installJavascriptInterface()

        super.loadUrl(url)
    }

    /**
     * The field is set only for a ChromeWebClient, so the video bridge can call onHideCustomView
     * on it; any other client leaves the earlier value in place.
     */
    override fun setWebChromeClient(client: WebChromeClient?) {
        if (client is ChromeWebClient) videoEnabledWebChromeClient = client

        super.setWebChromeClient(client)
    }

    fun loadBlankPage() {
        loadUrl("about:blank")
    }

    override fun canGoBack(): Boolean {
        return if (super.canGoBack()) {
            !copyBackForwardList().isOnlyBlankPage()
        } else false
    }

    /**
     * Splitting keeps empty pieces, so /a/b yields "", "a", "b" and an empty path yields a single
     * empty string.
     */
    val urlSegments: List<String>
        get() = urlPath.split(Regex("/"))

    /**
     * Gives an empty string instead of null when WebView has no original url.
     */
    override fun getOriginalUrl(): String = super.getOriginalUrl() ?: ""

    /**
     * Page script calls notifyVideoEnd on this object, registered as _VideoEnabledWebView, when a
     * video finishes.
     */
    inner class VideoEndBridge {
        @JavascriptInterface
        fun notifyVideoEnd() {
            Timber.d("on video eng")
            // Must run this on the UI thread
            Handler(Looper.getMainLooper()).post {
                hideCustomView(this@BMAWebView)
            }
        }

        private fun hideCustomView(view: BMAWebView) {
            // The client is lateinit and only assigned when a ChromeWebClient is set, so this
            // check avoids an UninitializedPropertyAccessException when none was given.
            if (view::videoEnabledWebChromeClient.isInitialized) view.videoEnabledWebChromeClient.onHideCustomView()
        }
    }
}
