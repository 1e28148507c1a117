/*
 * Handles WebView browser-level events for a host screen. A pop-up window request is served by a
 * zero-size child WebView whose first page load is cancelled and opened in a Custom Tab instead.
 * Fullscreen video is moved into videoLayout while the main WebView is hidden, and the fullscreen
 * callback is told when fullscreen starts and ends. File chooser and permission requests are
 * passed to callbacks the owner assigns. Each lateinit callback must be set before its event
 * arrives, or reading it throws UninitializedPropertyAccessException.
 */
package com.weltadex.android.web.client

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.net.Uri
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.browser.customtabs.CustomTabsIntent
import helper.CustomTabsHelper
import timber.log.Timber

class ChromeWebClient(private val videoLayout: ViewGroup, private val webView: WebView,
                      ) : WebChromeClient(), MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    lateinit var toggledFullscreenCallback: FullscreenToggleCallback
    lateinit var photoCallback: FileChooserCallback
    lateinit var videoViewCallback: CustomViewCallback
    /**
     * Set once a customView(video) has been shown
     */
    private var customViewShown = false
    private var customView: View? = null
    lateinit var cameraPermissionCallback: CameraPermissionCallback

    /**
     * The child is handed to the page through the transport carried in resultMsg, and the message
     * is then sent; returning true tells WebView that a window was created.
     */
    override fun onCreateWindow(webView: WebView, dialog: Boolean, userGesture: Boolean, resultMsg: Message): Boolean {
        val childWebView = WebView(webView.context)
        childWebView.layoutParams = ViewGroup.LayoutParams(0, 0)
        webView.addView(childWebView)
        childWebView.webViewClient =
            WindowWebViewClient(
                webView
            )
        val transport: WebView.WebViewTransport = resultMsg.obj as WebView.WebViewTransport
        transport.setWebView(childWebView)
        resultMsg.sendToTarget()
        return true
    }

    /**
     * Used only for pop-up children: the first page start tears the child down and sends its URL
     * to an external browser tab.
     */
    class WindowWebViewClient(private val hostWebView: WebView) : WebViewClient() {
        private fun startWebBrowserActivity(context: Context, url: String?) {
            if (url != null) {
                val intent: CustomTabsIntent = CustomTabsIntent.Builder().build()
                // This flag lets the tab start even when the host view's context is not an
                // Activity.
                intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Pin the intent to the package picked by the helper, if there is one.
                val packageName = CustomTabsHelper.getPackageNameToUse(context)
                if (packageName != null) {
                    intent.intent.setPackage(packageName)
                }
                intent.launchUrl(context, Uri.parse(url))
            }
        }

        override fun onPageStarted(childWebView: WebView, url: String, favicon: Bitmap?) {

            Timber.d(url)
            // Removing every child of the host, this one included, and destroying it means the
            // pop-up never renders.
            hostWebView.removeAllViews()
            childWebView.destroy()
            val context: Context = hostWebView.getContext()
            startWebBrowserActivity(context, url)
        }

    }
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        Timber.d("on Console message %s", consoleMessage.message())
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        Timber.d("on Console message %s %s", message, result)
        return super.onJsAlert(view, url, message, result)
    }

    @TargetApi(21)
    override fun onPermissionRequest(request: PermissionRequest) {
        Timber.d("onPermissionRequest %s", request.resources.contentToString())
        // Every permission request is forwarded, whatever resources it asks for, and the owner's
        // callback decides whether to grant or deny it.
        cameraPermissionCallback.onCameraPermissionRequest(request)
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // 1. Stash the current state
        videoViewCallback = callback

        // The view and callback are kept so onHideCustomView can detach the view and report back
        // to WebView.
        videoLayout.addView(view)
        customView = view
        customViewShown = true

        // 2. Show the customView
        webView.visibility = View.GONE
        videoLayout.visibility = View.VISIBLE
        videoLayout.bringToFront()
        toggledFullscreenCallback.onFullscreenToggled(true)
    }
    interface FullscreenToggleCallback {
        fun onFullscreenToggled(on: Boolean)
    }

    override fun onHideCustomView() {
        // Get rid of the customView and present the WebView again
        if (customView == null) {
            // customView is already gone
            return
        }


        customView?.visibility = View.GONE

        videoLayout.removeView(customView)
        customView = null
        videoLayout.visibility = View.GONE
        // WebView is told the custom view is gone only after it has been detached from
        // videoLayout.
        videoViewCallback.onCustomViewHidden()

        // Show the WebView
        webView.visibility = View.VISIBLE

        toggledFullscreenCallback.onFullscreenToggled(false)
    }

    override fun onCompletion(mp: MediaPlayer) {
        onHideCustomView()
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        // Returning false means the error is not handled here, so a MediaPlayer that has this
        // object as its completion listener then calls onCompletion, which hides the custom view.
        return false
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri?>?>,
        fileChooserParams: FileChooserParams,
    ): Boolean {
        // Returning true claims the request, so the owner must eventually call onReceiveValue on
        // this callback; the cast only changes its generic type.
        photoCallback.onFileChooserRequest(filePathCallback as ValueCallback<Array<Uri>>)
        return true
    }

    interface CameraPermissionCallback {
        fun onCameraPermissionRequest(permission: PermissionRequest?)
    }

    interface FileChooserCallback {
        fun onFileChooserRequest(filePathCallback: ValueCallback<Array<Uri>>?)
    }
}
