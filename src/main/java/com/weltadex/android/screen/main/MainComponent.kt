/*
 * Dagger component, scoped to ViewScope, that combines AppComponent's exposed bindings with
 * MainViewModule and SubscriptionModule to inject fields into BaseMainActivity.
 */
package com.weltadex.android.screen.main

import app.resources2.AppComponent
import com.weltadex.android.screen.ViewScope
import dependency.SubscriptionModule
import dagger.Component

/**
 * MainComponent
 */
@ViewScope
@Component(
    dependencies = [AppComponent::class],
    modules = [MainViewModule::class, SubscriptionModule::class]
)
public interface MainComponent {/**
 * Inject to BaseMainActivity
 */
    public fun inject(activity: BaseMainActivity)
}
