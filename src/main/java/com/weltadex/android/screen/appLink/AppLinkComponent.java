/*
 * A Dagger component, in ViewScope, that takes its bindings from AppComponent and injects
 * AppLinkActivity.
 */
package com.weltadex.android.screen.appLink;

import com.weltadex.android.screen.ViewScope;

import dagger.Component;

import app.resources2.AppComponent;

@Component(dependencies = {AppComponent.class})
@ViewScope
interface AppLinkComponent {
    void inject(AppLinkActivity appLinkActivity);
}
