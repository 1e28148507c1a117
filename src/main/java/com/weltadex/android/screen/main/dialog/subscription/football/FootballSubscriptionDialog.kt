/*
 * Provides the football variant of the subscription editing dialog. The companion builds an
 * instance whose arguments come from newArguments with the subscription and analytics data. The
 * two overrides give the base dialog a toolbar title resource and a SportSubscriptionAdapter,
 * which is built from the subscription and the checked-change listener passed to provideAdapter.
 */
package com.weltadex.android.screen.main.dialog.subscription.football

import com.weltadex.android.data.analytics.AnalyticsData
import com.weltadex.android.data.subscription.model.SportSubscription
import com.weltadex.android.screen.main.dialog.subscription.BaseSubscriptionAdapter
import com.weltadex.android.screen.main.dialog.subscription.BaseSubscriptionDialog
import com.teltalix.jalrarex.R
import ui.subscription.SportSubscriptionAdapter

/**
 * Edit Football Subscription Dialog
 */
class FootballSubscriptionDialog : BaseSubscriptionDialog() {

    companion object {

        /**
         * @param subscription Subscription setup
         * @param analyticsData Analytics data
         *
         * Creates and provides the FootballSubscriptionDialog instance
         *
         * @return FootballSubscriptionDialog instance
         */
        fun newInstance(
                subscription: SportSubscription,
                analyticsData: AnalyticsData
        ): BaseSubscriptionDialog {
            val dialogFragment = FootballSubscriptionDialog()
            val bundle =
                    newArguments(
                            subscription,
                            analyticsData
                    )
            // Arguments are set on a fresh instance before it is returned, because
            // Fragment.setArguments cannot be called once a FragmentManager has saved the
            // fragment's state.
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    override fun provideToolbarTitle(): Int {
        // The Int is a string resource id from R.string, not text.
        return R.string.dialog_subscription_toolbar_title_football
    }

    override fun provideAdapter(
            subscription: SportSubscription,
            onItemCheckedChangeListener: BaseSubscriptionAdapter.OnItemCheckedChangeListener
    ): SportSubscriptionAdapter {
        // A new adapter is created on each call, taking only the subscription and listener, with
        // no extra flag like the race dialog's adapter.
        return SportSubscriptionAdapter(
                subscription,
                onItemCheckedChangeListener
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
