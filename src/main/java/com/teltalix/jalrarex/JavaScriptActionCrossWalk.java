package com.teltalix.jalrarex;

/**
 * Keeps a listener, but exposes nothing to JavaScript.
 */
public class JavaScriptActionCrossWalk {
    private final String LOG_TAG = "JalrarexActivity";

    protected static final String HTTP_SCHEME = "http";

    /**
     * JavaScriptActionCrossWalk constructor
     *
     * @param Delegate listener that receives the JavaScript actions
     */
    public JavaScriptActionCrossWalk(HandleJavaScriptListener Delegate) {
        // The listener is stored as given, without a null check.
        listener = Delegate;
    }

    private HandleJavaScriptListener listener;

}
