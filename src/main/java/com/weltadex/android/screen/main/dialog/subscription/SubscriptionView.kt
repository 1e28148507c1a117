/*
 * Callbacks the presenter uses for a subscribe result: an error, or the updated subscription.
 */
package com.weltadex.android.screen.main.dialog.subscription

import com.weltadex.android.data.subscription.model.SportSubscription

interface SubscriptionView {

    fun showSportSubscriptionError()

    fun showSportSubscriptionInView(subscription: SportSubscription)
}
