/*
 * Gives Dagger the SubscriptionView from the constructor, which is the dialog itself, for the
 * presenter.
 */
package com.weltadex.android.screen.main.dialog.subscription

import com.weltadex.android.screen.ViewScope
import dagger.Module
import dagger.Provides

@Module
class SubscriptionModule(
    private val view: SubscriptionView
) {

    @ViewScope
    @Provides
    fun provideView(): SubscriptionView {
        return view
    }
}
