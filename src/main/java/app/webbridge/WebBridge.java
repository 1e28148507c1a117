/*
 * Pushes app state into the page shown in a WebView by evaluating JavaScript: it assigns
 * properties on window.NativeBridge, dispatches CustomEvents on document, or calls page functions
 * such as messageToCashier, doLogin and openLoginDialog. One shared instance is created on the
 * first getInstance call, and setWebView must run before the methods that run scripts, since each
 * of them dereferences the stored WebView. Result callbacks mostly just log what the page
 * returned; the login dialog methods instead wait 200 ms after the result and then notify a
 * LoginDialogCallback.
 */
package app.webbridge;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.weltadex.android.screen.stream.view.BasePlayerView;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class WebBridge {

    /**
     * Filled by the first getInstance call and kept for the life of the process.
     */
    private static WebBridge instance;

    public static WebBridge getInstance() {
        if(instance==null) {
            instance = new WebBridge();
        }
        return instance;
    }

    /**
     * Null until setWebView; a later call replaces it, and scripts go to the most recent view.
     */
    private WebView webView;


    /**
     * Notified about 200 ms after the page has returned from an openLoginDialog script.
     */
    public interface LoginDialogCallback {
        void onComplete();
    }


    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void sendGoogleAdId(@NotNull String id) {
        // JSONObject.quote wraps the value in double quotes and escapes it, so abc becomes the JS
        // string literal "abc" and embedded quotes or backslashes cannot end it early.
        webView.evaluateJavascript(String.format("window.NativeBridge.id=%s", JSONObject.quote(id)), WebBridge::logGoogleAdId);
    }

    public void sendAppVersion(@NotNull String version) {
        // Same quoting as the ad id, so the version is always assigned as a string, never a
        // number.
        webView.evaluateJavascript(String.format("window.NativeBridge.androidAppVersion=%s", JSONObject.quote(version)), WebBridge::logAppVersion);
    }

    public void sendStreamPlaying(boolean isActive) {
        Timber.d("set current live state %s", isActive);
        // The leading javascript: is parsed by the JS engine as a statement label, so the script
        // runs unchanged; isActive lands as a bare true or false.
        String script = String.format("javascript:document.dispatchEvent(new CustomEvent('CURRENT_WATCH_LIVE_STATE_CHANGED',{detail:{settingValue:%s}}));", String.valueOf(isActive));
        Timber.d("is active %s and json %s", isActive, script);
        webView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Timber.d("result %s", value);
            }
        });
    }

    public void sendWinAlertSubscriptions(String setting) {
        // setting is inserted without quoting, so callers must pass text that is already a valid
        // JS expression, such as a JSON object.
        String script = String.format("javascript:document.dispatchEvent(new CustomEvent('enabledWinAlertsStatus',{detail: %s}))", setting);
        webView.evaluateJavascript(script, null);
    }

    public void sendGooglePayAvailable(boolean allowed) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Builds an eventName plus parameters envelope; JSONException from JSONObject.put is
        // passed on to the caller.
        jsonObject.put("eventName", "gPayAvailabilityStatus");

        JSONObject payload = new JSONObject();
        payload.put("gpayAllowed", allowed);

        jsonObject.put("parameters", payload);

        // The JSON text goes inside single quotes, so the page receives a string, unlike the
        // payment methods below, which pass an object literal.
        String script = String.format("window.messageToCashier('%s')", jsonObject);

        webView.evaluateJavascript("javascript:" + script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Timber.d("GpayAvailability %s", value);
            }
        });
    }

    public void sendConnectAppInstalled(boolean status) {
        // status appears as a bare boolean literal; script is reused inside the callback to log
        // what was sent next to the result.
        String script = String.format("javascript:document.dispatchEvent(new CustomEvent('onCheckConnectReceived', {detail:%s}));", String.valueOf(status));
        webView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Timber.d("Received value from web after call %s, value - %s", script, value);
            }
        });
    }

    public void sendGridAppInstalled(boolean status) {
        // Same shape as sendConnectAppInstalled, with its own event name.
        String script = String.format("javascript:document.dispatchEvent(new CustomEvent('onCheckGridReceived', {detail:%s}));", String.valueOf(status));
        webView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Timber.d("Received value from web after call %s, value - %s", script, value);
            }
        });
    }

    public void sendLandscapeOrientation(boolean isLandscape) {
        // %s formats the boolean as true or false, giving detail {isLandscape: true} for
        // landscape.
        String script = String.format("javascript:document.dispatchEvent(new CustomEvent('onOrientationChanged', {detail: {isLandscape: %s}}));", isLandscape);
        webView.evaluateJavascript(script, null);
    }


    public void sendEventAlertStatuses(@NotNull String status) {
        // status is inserted unquoted and must already be valid JS, for example JSON array or
        // object text.
        String script = String.format("javascript:document.dispatchEvent(new CustomEvent('multipleEventAlertsEnabled',{detail:%s}));", status);
        webView.evaluateJavascript(script, null);
    }

    public void sendNotificationsEnabled(boolean enabled) {
        Timber.d("on setNotificationsEnabled %s", enabled);
        // Assigns a bare boolean property and dispatches no event, so the page sees it only when
        // it reads the property.
        String script = String.format("javascript:window.NativeBridge.pushNotificationsEnabled=%s", enabled);
        webView.evaluateJavascript(script, null);
    }


    public void sendTouchIdEnabled(boolean enabled) {
        Timber.d("set current live state %s", enabled);
        // The flag becomes the quoted string 'enabled' or 'disabled' in detail.settingValue, not a
        // boolean.
        String script = String.format("javascript:document.dispatchEvent(new CustomEvent('TOUCH_ID_CHANGED',{detail:{settingValue:'%s'}}));", enabled ? "enabled" : "disabled");
        Timber.d("is active %s and json %s", enabled, script);
        webView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Timber.d("setTouchIdConfigured %s", value);
            }
        });
    }

    public void sendTouchIdAvailable(boolean configured) {
        // Stored as the boolean literal true or false.
        String script = String.format("window.NativeBridge.touchIDConfigured=%s", configured);
        webView.evaluateJavascript("javascript:" + script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Timber.d("on touchIDConfigured %s", value);
                // The event is dispatched only after the property script returns, so page
                // listeners can already read the new touchIDConfigured value.
                webView.evaluateJavascript("javascript:document.dispatchEvent(new CustomEvent('TOUCHID_CONFIGURED',{}));", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Timber.d("TOUCHID_CONFIGURED %s", value);
                    }
                });
            }
        });
    }

    public void setVideoPlayerHeight(int playerHeight) {
        // The height lands as a number, e.g. 240 gives nativeVideoPlayerHeight=240.
        String script = String.format("window.NativeBridge.nativeVideoPlayerHeight=%s", playerHeight);
        webView.evaluateJavascript(script, null);
    }

    public void sendVideoPlayerCollapsed(String videoState) {
        // state is true only when videoState equals BasePlayerView.minimizedState and false
        // otherwise; a null videoState throws NullPointerException before any script runs.
        String script = String.format("javascript:document.dispatchEvent(new CustomEvent('videoPlayerCollapsed', { detail: { state: %s } }));", videoState.equals(BasePlayerView.minimizedState));
        webView.evaluateJavascript(script, null);
    }

    public void sendBetSharingCompleted(String selectedApplication) {
        // The app name is quoted as a JS string literal.
        String script = String.format("javascript:document.dispatchEvent(new CustomEvent('onBetSharingCompleted',  { detail: { appName: %s } }));", JSONObject.quote(selectedApplication));
        webView.evaluateJavascript(script, null);
    }

    public void sendPaymentCancelled() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eventName", "gPayErrorResponse");

        JSONObject payload = new JSONObject();
        // errorCode is the string "0", not a number.
        payload.put("errorCode", "0");

        jsonObject.put("parameters", payload);

        // toString() is inserted unquoted, so messageToCashier receives an object literal rather
        // than a string.
        String script = String.format("window.messageToCashier(%s)", jsonObject.toString());

        webView.evaluateJavascript("javascript:" + script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Timber.d("GpayErrorResponse %s", value);
            }
        });
    }

    public void sendPaymentData(String gpayPaymentData) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eventName", "gPayPaymentResponse");

        JSONObject payload = new JSONObject();
        // The payment data is stored as a string field, escaped within the object, even when it
        // holds JSON text itself.
        payload.put("paymentData", gpayPaymentData);

        jsonObject.put("parameters", payload);

        String script = String.format("window.messageToCashier(%s)", jsonObject.toString());

        webView.evaluateJavascript("javascript:" + script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Timber.d("GpayPaymentInformation %s", value);
            }
        });
    }

    public void sendStreamUnavailable() {
        Timber.d("loadWebPlayer");
        // Sets the class of the element with id video- to ng-show, replacing any classes it had.
        webView.evaluateJavascript("javascript:document.getElementById('video-').className = 'ng-show';", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Timber.d("loadWebPlayer {%s}", value);
            }
        });
    }


    public void login(String username, String password){
        // quoted as JS string literals so that credentials cannot break out of the call
        String js = String.format("window.doLogin(%s, %s)", JSONObject.quote(username), JSONObject.quote(password));
        webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Timber.d("on login %s", value);
            }
        });
    }


    public void openLogin() {
        // Opens the dialog with no completion callback.
        openLogin(null);
    }

    public void openLogin(@Nullable final LoginDialogCallback callback) {
        // The delay is posted through the WebView, so onComplete runs on its UI thread about 200
        // ms after the script result; with a null callback the delayed task does nothing.
        webView.evaluateJavascript("window.openLoginDialog(false, false);", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                }, 200);
            }
        });
    }

    public void sendFingerprintLoginError(String errorMessage) {
        // Delegates with no completion callback.
        sendFingerprintLoginError(errorMessage, null);
    }

    public void sendFingerprintLoginError(String errorMessage, @Nullable final LoginDialogCallback callback) {
        Timber.d("openWebLoginDialogWithMessage");
        // Single quotes in the message become double quotes before JSON quoting, so can't arrives
        // as the literal "can\"t". The script clears touchIDConfigured, opens the dialog with the
        // message, then sets the flag to true regardless of its earlier value.
        String js = String.format("window.NativeBridge.touchIDConfigured=false;window.openLoginDialog(false,%s,false);window.NativeBridge.touchIDConfigured=true;", JSONObject.quote(errorMessage.replace("'", "\"")));

        webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // Completion follows the same 200 ms delayed post as openLogin.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                }, 200);
            }
        });
    }

    public void sendAppsflyerCampaign(String creferer, String profileid, String tdpeh) {
        // Each value is quoted and assigned by its own script, each logged by its own callback.
        webView.evaluateJavascript(String.format("javascript:window.NativeBridge.creferer=%s", JSONObject.quote(creferer)), WebBridge::logCreferer);
        webView.evaluateJavascript(String.format("javascript:window.NativeBridge.profileid=%s", JSONObject.quote(profileid)), WebBridge::logProfileId);
        webView.evaluateJavascript(String.format("javascript:window.NativeBridge.tdpeh=%s", JSONObject.quote(tdpeh)), WebBridge::logTdpeh);
    }



    /**
     * A null code sends only a focus event with no detail; otherwise the code goes in detail.code,
     * e.g. AB12 gives {code:"AB12"}.
     */
    public void sendBarcode(String code) {
        // the code is quoted as a JS string literal so that it cannot break out of the event detail
        String script = (code == null) ?
                "document.dispatchEvent(new CustomEvent(\"COUPON_CODE_FOCUS\"))" : String.format("document.dispatchEvent(new CustomEvent(\"COUPON_CODE_RECEIVED\",{ detail: { code:%s } }))", JSONObject.quote(code));

        webView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Timber.d("Received value from web after call %s, value - %s", script, value);
            }
        });
    }

    public void sendSelectedVirtual(String sportSelectedKey) {
        // The selected key is quoted and becomes the whole detail value; the embedded newline is
        // only whitespace to the JS parser.
        String script = String.format("document.dispatchEvent( new CustomEvent('virtualSportSelected',\n{ detail: %s}))", JSONObject.quote(sportSelectedKey));
        webView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Timber.d("sendVirtualSportsType %s", value);
            }
        });
    }

    public void sendEventAlertSubscribed(boolean enabled) {
        // enabled lands as a bare boolean in detail.isEnabled.
        String script = String.format("javascript:document.dispatchEvent(new CustomEvent('eventAlertsEnabled',{detail:{isEnabled:%s}}));", enabled);
        webView.evaluateJavascript(script, null);
    }

    /**
     * These static loggers serve as method-reference ValueCallbacks for the property assignments
     * above.
     */
    private static void logCreferer(String value) {
        Timber.d("onReceiveValue creferer %s", value);
    }

    private static void logProfileId(String value) {
        Timber.d("onReceiveValue profileid %s", value);
    }

    private static void logTdpeh(String value) {
        Timber.d("onReceiveValue tdpeh %s", value);
    }

    private static void logAppVersion(String value) {
        Timber.d("setAppVersion %s", value);
    }

    private static void logGoogleAdId(String value) {
        Timber.d("setGoogleAdId %s", value);
    }

    public void sendBalanceUpdate() {
        // Fires updateBalance with no detail and ignores the result.
        webView.evaluateJavascript("javascript:document.dispatchEvent(new CustomEvent('updateBalance'));", null);
    }

    public void sendStreamBetPlaced() {
        // The detail always reports placedBetsCount 1.
        webView.evaluateJavascript("javascript:document.dispatchEvent(new CustomEvent('streamAndBetPlaced',{detail:{placedBetsCount:1}}));", null);
    }

}
