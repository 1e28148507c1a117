/*
 * Dagger module that supplies a singleton-scoped EndpointConfig and SystemConfigHolder, each
 * created empty by its no-argument constructor.
 */
package app.config;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    @Provides @Singleton EndpointConfig provideEndpointConfig() {
        return new EndpointConfig();
    }

    @Provides @Singleton SystemConfigHolder provideSystemConfig() {
        return new SystemConfigHolder();
    }
}
