/*
 * Both shouldOverrideUrlLoading forms end in the String one. It checks the tel: prefix first, then
 * asks UrlHandler whether the URL is the deposit page. Returning true keeps the web view from
 * loading those two kinds; false lets it load everything else.
 */
package webclient

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.url.UrlHandler

/**
 * The main web view's client: phone links go to the dialer through the link listener, a link to the
 * configured deposit page to the client listener, every other link the page follows is reported
 * before the web view loads it, and SSL errors are left to the client listener, which decides over
 * the handler.
 */
class BMAWebViewClient(
    private val clientListener: OnWebClientListener,
    private val linkClickListener: OnWebLinkClickListener,
    private val urlHandler: UrlHandler
) : WebViewClient() {

    interface OnWebClientListener {
        fun onDepositPageRedirect(depositUrl: String?)
        fun onSslError(errorHandler: SslErrorHandler, sslError: SslError)
    }

    interface OnWebLinkClickListener {
        fun onLinkClick()
        fun onPhoneNumberClick(url: String)
    }

    /**
     * Newer web views call this form; delegating keeps one decision for both forms.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        shouldOverrideUrlLoading(view, request.url.toString())

    @Deprecated("the String form serves the older web views")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // The prefix check is case-sensitive and runs first, so a tel: link never reaches the
        // deposit check.
        if (url.startsWith(TEL_SCHEME)) {
            linkClickListener.onPhoneNumberClick(url)
            return true
        }
        if (urlHandler.isDepositUrl(url)) {
            clientListener.onDepositPageRedirect(url)
            return true
        }
        // Reported before the web view starts loading, since false hands the navigation back to
        // it.
        linkClickListener.onLinkClick()
        return false
    }

    /**
     * The handler is passed on without calling proceed or cancel here, so the load waits until the
     * listener decides.
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        clientListener.onSslError(handler, error)
    }

    companion object {
        private const val TEL_SCHEME = "tel:"
    }
}
