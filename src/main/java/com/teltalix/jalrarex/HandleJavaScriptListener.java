package com.teltalix.jalrarex;

/**
 * Receives action strings sent from web content.
 */
public interface HandleJavaScriptListener {
    /**
     * handleJavaScript - intercepts the javascript request
     *
     * @param javaScriptAction a folder/action which will be handled by the handler
     */
    void handleJavaScript(String javaScriptAction);

}
