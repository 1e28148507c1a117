/*
 * Stores and returns the endpoint the app talks to. getEndpoint reads the saved URL first, and
 * only when none was saved does it open the endpoint database through a new EndpointDao and take
 * the first entry. setEndpoint writes the variant and the URL in one edit, so a later read sees
 * them together.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltadex.android.data.endpoint.db.EndpointDBHelper;
import com.weltadex.android.data.endpoint.db.EndpointDao;
import com.weltadex.android.data.endpoint.model.Endpoint;

/**
 * The chosen endpoint, kept in SharedPreferences. Until one is chosen it is the first of the
 * endpoint list (Endpoint.db).
 */
public class EndpointProvider {

    private static final String PREFS_NAME = "endpoint";
    private static final String KEY_VARIANT = "variant";
    private static final String KEY_URL = "url";

    private final Context context;
    private final SharedPreferences preferences;

    public EndpointProvider(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public Endpoint getEndpoint() {
        String url = preferences.getString(KEY_URL, null);
        if (url == null) {
            return new EndpointDao(new EndpointDBHelper(context)).getEndpoints().get(0);
        }
        // A variant saved as null comes back as null next to a valid URL.
        return new Endpoint(preferences.getString(KEY_VARIANT, null), url);
    }

    public void setEndpoint(Endpoint endpoint) {
        preferences.edit()
                .putString(KEY_VARIANT, endpoint.variant)
                .putString(KEY_URL, endpoint.url)
                .apply();
    }
}
