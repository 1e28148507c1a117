/*
 * Reads values the web page keeps in localStorage by evaluating JavaScript in the shared WebView
 * and hands them to callers through ValueCallback. fetchUser feeds the returned JSON through a
 * Gson set up with UserDeserializer, runs that on the RxTransformerProvider schedulers and tracks
 * the subscription in disposables. fetchLoginData decodes a two-item array by plain string
 * stripping.
 */
package app.webbridge;

import android.util.Pair;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.weltadex.android.data.web.localStorage.json.UserDeserializer;
import com.weltadex.android.data.web.localStorage.model.User;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import rx.RxTransformerProvider;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Single;

import timber.log.Timber;

public class UserWebStorage extends WebViewHolderBase {

    final RxTransformerProvider schedulers;
    /**
     * Built once per instance with UserDeserializer registered for its TYPE, which parseUser
     * passes to fromJson.
     */
    final Gson gson = createGson();
    final CompositeDisposable disposables = new CompositeDisposable();

    public UserWebStorage(WebView webView, RxTransformerProvider schedulers) {
        super(webView);
        this.schedulers = schedulers;
    }

    private Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(UserDeserializer.TYPE, new UserDeserializer())
                .create();
    }

    /**
     * Parsing inside a Single turns a Gson exception into an error signal instead of throwing it
     * at the caller.
     */
    Single<User> parseUser(String userStr) {
        return Single.just(userStr)
                .map(new Function<String, User>() {
                    @Override
                    public User apply(@NonNull String userStr) {
                        return gson.fromJson(userStr, UserDeserializer.TYPE);
                    }
                });
    }

    public void fetchUser(final ValueCallback<User> callback) {
        // WebView hands back the script result JSON-encoded, so the stored item arrives as a JSON
        // string value, or the text null when the key is absent.
        webView.evaluateJavascript("localStorage.getItem('OX.USER');", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String userStr) {
                Timber.d("fetchUser:: %s", userStr);
                Disposable subscription = parseUser(userStr)
                        .compose(schedulers.applySchedulers())
                        .subscribeWith(new DisposableSingleObserver<User>() {
                            @Override
                            public void onError(@NonNull Throwable e) {
                                Timber.e(e);
                                callback.onReceiveValue(User.empty());
                            }

                            @Override
                            public void onSuccess(@NonNull User user) {
                                callback.onReceiveValue(user);
                            }
                        });

                disposables.add(subscription);
            }
        });
    }

    public void fetchLoginData(final ValueCallback<Pair<String, String>> callback) {
        String js = "[localStorage.getItem('OX.lastUsername'), localStorage.getItem('OX.rememberMe')];";
        webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // Strips brackets, double quotes and backslashes, then splits on commas:
                // ["bob","1"] gives bob and true, ["bob",null] gives bob and false; any other part
                // count yields two empty strings.
                String[] split = value.replaceAll("[\\[\\]\"\\\\]", "").split(",");
                callback.onReceiveValue(split.length == 2
                        ? Pair.create(split[0], String.valueOf(split[1].equals("1")))
                        : Pair.create("", ""));
            }
        });
    }
}
