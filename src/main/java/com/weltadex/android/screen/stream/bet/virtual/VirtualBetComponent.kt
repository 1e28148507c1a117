/*
 * Dagger component at view scope that builds on AppComponent and StreamBetViewModule to inject
 * VirtualBetActivity.
 */
package com.weltadex.android.screen.stream.bet.virtual

import app.resources2.AppComponent
import com.weltadex.android.screen.ViewScope
import dagger.Component
import di.streamview.StreamBetViewModule

@ViewScope
@Component(
        dependencies = [AppComponent::class],
        modules = [StreamBetViewModule::class]
)
interface VirtualBetComponent {
    fun inject(activity: VirtualBetActivity)
}
