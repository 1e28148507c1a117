/*
 * Provides the race variant of the subscription editing dialog, which adds one boolean on top of
 * the base arguments. newInstance stores the subscription and analytics data through newArguments,
 * then adds the flag under the key ARG_IS_IGAME. onCreateView copies the flag into isIgame before
 * delegating to the base view creation, and provideAdapter passes it on to a
 * StreamSubscriptionAdapter. Since the flag lives in the arguments Bundle, it survives the
 * fragment being recreated by the system. Any adapter built before the onCreateView read gets
 * false.
 */
package com.weltadex.android.screen.main.dialog.subscription.race

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weltadex.android.data.analytics.AnalyticsData
import com.weltadex.android.data.subscription.model.SportSubscription
import com.weltadex.android.screen.main.dialog.subscription.BaseSubscriptionAdapter
import com.weltadex.android.screen.main.dialog.subscription.BaseSubscriptionDialog
import com.teltalix.jalrarex.R
import app.subscription.ui.StreamSubscriptionAdapter

/**
 * Edit race subscription dialog
 */
class RaceSubscriptionDialog : BaseSubscriptionDialog() {

    /**
     * Starts as false and keeps that value until onCreateView copies the argument in.
     */
    private var isIgame: Boolean = false

    companion object {

        /**
         * @param subscription Subscription setup
         * @param analyticsData Analytics data
         * @param isStreamOption Flag stored in the arguments as ARG_IS_IGAME and passed to the adapter
         *
         * Creates and provides the RaceSubscriptionDialog instance
         *
         * @return RaceSubscriptionDialog instance
         */
        fun newInstance(
                subscription: SportSubscription,
                analyticsData: AnalyticsData,
                isStreamOption: Boolean
        ): BaseSubscriptionDialog {
            // The instance must exist first, because the arguments come from its createArguments
            // method rather than from the companion.
            val dialogFragment = RaceSubscriptionDialog()
            val bundle =
                    dialogFragment.createArguments(
                            subscription,
                            analyticsData,
                            isStreamOption
                    )
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    /**
     * Declared on the instance only so the companion can reach the base class newArguments; it
     * does not touch instance state.
     */
    private fun createArguments(
            subscription: SportSubscription,
            analyticsData: AnalyticsData,
            isStreamOption: Boolean
    ): Bundle {
        // Starts from the shared base arguments, so the extra flag sits in the same Bundle
        // alongside them.
        val bundle = newArguments(
                subscription,
                analyticsData
        )
        with(bundle) {
            // This key must match the one read in onCreateView exactly, since a mismatched key
            // makes getBoolean quietly return false.
            putBoolean(
                    "ARG_IS_IGAME",
                    isStreamOption
            )
        }
        return bundle
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The !! throws if the dialog was created without arguments. getBoolean returns false when
        // the key is absent, so arguments built by newArguments alone give isIgame false.
        isIgame = arguments!!.getBoolean("ARG_IS_IGAME")
        // The flag is read before the super call, so if the base creates the adapter during view
        // creation, it sees the stored value.
        return super.onCreateView(
                inflater,
                container,
                savedInstanceState
        )
    }

    override fun provideToolbarTitle(): Int {
        return R.string.dialog_subscription_toolbar_title_race
    }

    override fun provideAdapter(
            subscription: SportSubscription,
            onItemCheckedChangeListener: BaseSubscriptionAdapter.OnItemCheckedChangeListener
    ): StreamSubscriptionAdapter {
        // Unlike the football dialog, the adapter also receives isIgame as a third argument.
        return StreamSubscriptionAdapter(
                subscription,
                onItemCheckedChangeListener,
                isIgame
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
