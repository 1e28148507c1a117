/*
 * Holds the three values of a split-test result, URL-decoding the push text as UTF-8 when the
 * object is built, while the other two values are stored as given.
 */
package com.pribelix.android.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OLSplitTestReturnObject {

    private String phash = "";
    private String pushText = "";
    private String content = "";

    public OLSplitTestReturnObject(String phash, String pushText, String content) {
        this.phash = phash;
        
        try {
            // Decoding turns "+" into a space and %XX escapes into UTF-8 bytes, for example
            // "Hi%20there+you" becomes "Hi there you"; if decoding throws the checked exception,
            // pushText keeps its empty default.
            this.pushText = URLDecoder.decode(pushText, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(OLSplitTestReturnObject.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        this.content = content;
    }

    public String getPhash() {
        return phash;
    }
    
    public String getPushText() {
        return pushText;
    }
    
    public String getContent() {
        return content;
    }
}
