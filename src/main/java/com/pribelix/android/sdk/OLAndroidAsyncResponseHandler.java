/*
 * Base callback whose two onSuccess overloads do nothing, so subclasses override only the one they
 * need.
 */
package com.pribelix.android.sdk;

public class OLAndroidAsyncResponseHandler {
   
    public void onSuccess(String tagValue) {
    }
    
    public void onSuccess(OLSplitTestReturnObject olTestResponse){
    }
 
}
