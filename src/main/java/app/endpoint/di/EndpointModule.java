/*
 * Supplies the endpoint bindings: it returns the listener it was constructed with, and it creates
 * an EndpointRepository from an injected Context.
 */
package app.endpoint.di;

import android.content.Context;

import androidx.annotation.NonNull;

import com.weltadex.android.data.endpoint.EndpointRepository;
import com.weltadex.android.data.endpoint.EndpointSource;
import com.weltadex.android.screen.ViewScope;

import app.endpoint.EndpointListener;

import dagger.Provides;

@dagger.Module
public class EndpointModule {


    private final EndpointListener presenter;

    /**
     * The listener must exist before the module does, so the caller creates it first and passes it
     * in before building the component.
     */
    public EndpointModule(@NonNull EndpointListener presenter) {
        this.presenter = presenter;
    }

    @ViewScope
    @Provides
    EndpointListener providePresenter() {
        return presenter;
    }

    @ViewScope
    @Provides
    public EndpointSource provideEndpointSource(Context context) {
        return new EndpointRepository(context);
    }

}
