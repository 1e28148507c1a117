package com.teltalix.jalrarex;

import android.webkit.JavascriptInterface;

/**
 * Object exposed to a WebView so page scripts can pass action strings to native code.
 */
public class JavaScriptActionWebView {

    private HandleJavaScriptListener listener;

    /**
     * JavaScriptActionWebView constructor
     *
     * @param Delegate listener that receives the JavaScript actions
     */
    public JavaScriptActionWebView(HandleJavaScriptListener Delegate) {
        listener = Delegate;
    }

    /**
     * action - invoked from JavaScript, delegated to listener
     *
     * @param javaScriptAction String javascript param string
     */
    @JavascriptInterface
    public void action(final String javaScriptAction) {
        // Throws if the listener passed in was null.
        listener.handleJavaScript(javaScriptAction);
    }

}
