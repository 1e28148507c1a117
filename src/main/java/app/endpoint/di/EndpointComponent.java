/*
 * Declares a view-scoped component that depends on AppComponent, uses EndpointModule, and injects
 * an EndpointActivity.
 */
package app.endpoint.di;

import app.resources2.AppComponent;

import com.weltadex.android.screen.ViewScope;
import com.weltadex.android.screen.endpoint.EndpointActivity;

import dagger.Component;

@ViewScope
@Component(dependencies = AppComponent.class, modules = EndpointModule.class)
public interface EndpointComponent {
    void inject(EndpointActivity endpointActivity);
}
