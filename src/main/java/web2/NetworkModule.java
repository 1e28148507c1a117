/*
 * Dagger module that builds the single UrlHandler from the current endpoint's url and the system
 * config holder.
 */
package web2;

import com.weltadex.android.data.endpoint.model.Endpoint;

import dagger.Module;
import dagger.Provides;

import app.config.SystemConfigHolder;
import app.storage.EndpointProvider;
import app.url.UrlHandler;

import javax.inject.Singleton;

@Module
public class NetworkModule {

    @Provides
    @Singleton
    UrlHandler provideClient(EndpointProvider endpointProvider,SystemConfigHolder sysConfigHolder) {
        // The endpoint is read only once, so a later endpoint change does not reach the handler
        // already built.
        Endpoint endpoint = endpointProvider.getEndpoint();
        return new UrlHandler(endpoint.url,sysConfigHolder);
    }

}
