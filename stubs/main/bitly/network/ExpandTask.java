// Part of the stand-in for the app-link SDK (see applink/AppLinkSdk): the tree's ShortenTask (the SDK's network
// half; its callbacks are package-private, so this sits in its package) with its outcome handed to a listener.
package bitly.network;

import android.net.Uri;

public final class ExpandTask extends ShortenTask {

    public interface Listener {
        void onResponse(ShortenResponse response);

        void onFailure(Exception e);
    }

    private final Listener listener;

    public ExpandTask(Uri uri, Listener listener) {
        super(uri);
        this.listener = listener;
    }

    @Override
    void onResponse(ShortenResponse response) {
        listener.onResponse(response);
    }

    @Override
    void onFailure(Exception e) {
        listener.onFailure(e);
    }
}
