/*
 * Runs one HTTP request on an AsyncTask worker thread, reads the whole body as text, parses it
 * into a ShortenResponse and hands it to the subclass through onResponse. Any exception during
 * connect, read or parse goes to onFailure instead. Both callbacks run on the worker thread,
 * because doInBackground calls them directly. The failed flag is set on exceptions and on a
 * non-200 status, and isFailed reads it.
 */
package bitly.network;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

import org.json.JSONObject;

abstract class ShortenTask extends AsyncTask<Void, Void, Void> {

    private final Uri uri;
    private boolean failed = false;

    public ShortenTask(Uri uri) {
        super();

        this.uri = uri;
    }

    @Override
    protected final Void doInBackground(Void... voids) {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(uri.toString());
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
            reader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // readLine drops line terminators, so the lines are joined with no newlines, which
            // JSON parsing does not need.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }

            ShortenResponse response = new ShortenResponse(new JSONObject(stringBuilder.toString()));

            // A non-200 status still reaches onResponse; only the flag records the failure.
            if (response.getStatusCode() != 200) {
                failed = true;
            }

            onResponse(response);
        } catch (Exception e) {
            failed = true;
            onFailure(e);
        } finally {
            // A failure to close the reader is only logged, so the connection is still
            // disconnected.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("BitlySDK", "Bitly SDK failed to close reader", e);
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    abstract void onResponse(ShortenResponse response);

    abstract void onFailure(Exception e);

    /**
     * THREAD_POOL_EXECUTOR lets tasks run in parallel instead of waiting in the serial queue that
     * execute() uses.
     */
    public final void start() {
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

        if (executor != null) {
            executeOnExecutor(executor);
        } else {
            execute();
        }
    }

    public boolean isFailed() {
        return failed;
    }
}
