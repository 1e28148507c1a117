/*
 * Supplies four app-wide bindings, each built from the Application given to the constructor: the
 * application Context, an EndpointProvider, AppPreferences and a ReverseGeocoder. Each provider is
 * marked @Singleton, so it runs once per component and the result is shared.
 */
package app.resources2;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import app.storage.AppPreferences;
import app.storage.EndpointProvider;
import location.geocode.AndroidReverseGeocoder;
import location.geocode.ReverseGeocoder;

@Module
public class AppModule {

    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Singleton
    @Provides
    public Context provideContext() {
        return application.getApplicationContext();
    }

    @Singleton
    @Provides
    public EndpointProvider provideEndpointProvider() {
        return new EndpointProvider(application);
    }

    @Singleton
    @Provides
    public AppPreferences provideAppPreferences() {
        return new AppPreferences(application);
    }

    @Singleton
    @Provides
    public ReverseGeocoder provideReverseGeocoder() {
        // Binds the AndroidReverseGeocoder implementation to the ReverseGeocoder interface that
        // consumers ask for.
        return new AndroidReverseGeocoder(application);
    }
}
