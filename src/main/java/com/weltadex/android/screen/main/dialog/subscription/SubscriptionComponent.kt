/*
 * Dagger component in ViewScope that joins the app-wide bindings to SubscriptionModule to inject
 * the dialog.
 */
package com.weltadex.android.screen.main.dialog.subscription

import app.resources2.AppComponent
import com.weltadex.android.screen.ViewScope
import dagger.Component

@ViewScope
@Component(
    modules = [SubscriptionModule::class],
    dependencies = [AppComponent::class]
)
interface SubscriptionComponent {

    fun inject(dialog: BaseSubscriptionDialog)
}
