/*
 * Callback contract for changes to a set of Endpoint items: one full load, then single additions,
 * updates and removals.
 */
package app.endpoint;

import com.weltadex.android.data.endpoint.model.Endpoint;

import java.util.List;

public interface EndpointListener {
    void onEndpointsLoaded(List<Endpoint> endpoints);

    void onEndpointAdded(Endpoint newItem);

    void onEndpointUpdated(Endpoint newItem);

    void onEndpointRemoved(Endpoint oldItem);
}
