/*
 * A dialog lists the notification types of one sport subscription as switches, lets the user
 * change them and sends the chosen set to the server. onCreate injects the presenter through a
 * component that passes the dialog itself as the view. onViewCreated reads the subscription and
 * analytics data from the arguments and builds the adapter from the subclass. Apply sends
 * adapter.applySubscription() to presenter.subscribe, which calls back showSportSubscriptionInView
 * or showSportSubscriptionError, and both of them dismiss. Each switch change and each apply also
 * logs analytics events.
 */
package com.weltadex.android.screen.main.dialog.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teltalix.jalrarex.R.id as SubscriptionDialogIds
import com.weltadex.android.App
import com.weltadex.android.analytics.firebase.FirebaseAnalyticsManager
import com.weltadex.android.data.analytics.AnalyticsData
import com.weltadex.android.data.subscription.model.SportSubscription
import com.weltadex.android.screen.main.BaseMainActivity
import com.weltadex.android.widget.subscription.SubscriptionToolbarView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.teltalix.jalrarex.R
import timber.log.Timber
import javax.inject.Inject

/**
 * Subclasses supply only the adapter and the toolbar title, and must be created with arguments
 * from newArguments.
 */
abstract class BaseSubscriptionDialog : DialogFragment(), SubscriptionView {

    @Inject
    lateinit var presenter: SubscriptionPresenter

    @Inject
    lateinit var analyticsManager: FirebaseAnalyticsManager

    /**
     * These three are assigned in onViewCreated, so any read before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var subscription: SportSubscription
    lateinit var analyticsData: AnalyticsData
    lateinit var adapter: BaseSubscriptionAdapter

    /**
     * Called only on a successful apply; if it is null the result is dropped, but the dialog still
     * dismisses.
     */
    private var onSubscriptionApplyListener: OnSubscriptionApplyListener? = null

    fun setOnSubscriptionApplyListener(listener: OnSubscriptionApplyListener?) { onSubscriptionApplyListener = listener }


    interface OnSubscriptionApplyListener {
        fun onSubscriptionApply(subscription: SportSubscription)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, which is why it sits in onCreate and not
        // in a view callback.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Main_Dialog_Alert_Subscription)
        // Injecting here makes presenter and analyticsManager ready for onViewCreated and for
        // onDestroy.
        buildSubscriptionComponent().inject(this)
    }

    private fun buildSubscriptionComponent(): SubscriptionComponent {
        return DaggerSubscriptionComponent.builder()
            .appComponent(App.getComponent())
            .subscriptionModule(SubscriptionModule(this))
            .build()
    }

    override fun onDestroy() {
        // Clearing disposables drops any pending subscribe result, so a destroyed dialog never
        // gets a callback; a stopped one still gets its result and closes.
        presenter.dispose()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_subscription, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<SubscriptionToolbarView>(SubscriptionDialogIds.subscriptionToolbar)!!.run {
            setToolbarTitle(provideToolbarTitle())
            setOnCloseClickListener {
                dismiss()
                // The last argument keeps the text before the first " - ": "Home - Football" gives
                // "Home", and a value with no separator is passed whole.
                analyticsManager.logSportsAlert(
                    "close",
                    BaseMainActivity.LOCATIONEVENT,
                    "set match alerts",
                    analyticsData.categoryId,
                    BaseMainActivity.LOCATIONEVENT.split(" - ")
                        .toTypedArray()[0]
                )


            }
        }

        // The listener reads adapter, which is assigned a few lines below; it only runs when the
        // switch's checked state changes.
        requireView().findViewById<SwitchMaterial>(SubscriptionDialogIds.allNotificationsSwitch)!!
            .setOnCheckedChangeListener(onAllNotificationsCheckedChangeListener)

        val recyclerView = requireView().findViewById<RecyclerView>(SubscriptionDialogIds.notificationsList)!!
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        // Both arguments must have been put by newArguments; if one is missing, the !! throws.
        subscription = requireArguments().getParcelable(ARG_SUBSCRIPTION)!!
        analyticsData = requireArguments().getParcelable(ARG_ANALYTICS)!!
        adapter = provideAdapter(subscription, onItemCheckedChangeListener)
        recyclerView.adapter = adapter

        analyticsManager.logSportsAlert(
            "load",
            BaseMainActivity.LOCATIONEVENT,
            "set match alerts",
            analyticsData.categoryId,
            BaseMainActivity.LOCATIONEVENT.split(" - ")
                .toTypedArray()[0]
        )
        Timber.d("matchAlerts: " + BaseMainActivity.LOCATIONEVENT)


        requireView().findViewById<Button>(SubscriptionDialogIds.applyButton)!!.setOnClickListener(onApplyButtonClickListener)

        // Apply stays disabled until a switch changes, so an unchanged set can't be sent.
        enableApplyButton(false)
    }

    abstract fun provideAdapter(
        subscription: SportSubscription,
        onItemCheckedChangeListener: BaseSubscriptionAdapter.OnItemCheckedChangeListener
    ): BaseSubscriptionAdapter

    @StringRes
    abstract fun provideToolbarTitle(): Int

    /**
     * Logs the new state for every item, including items already in that state, and only then
     * applies it to all of them.
     */
    val onAllNotificationsCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        adapter.items.forEach {
            trackNotificationInAnalytics(isChecked, it.type)
        }
        adapter.setCheckedAll(isChecked)
        enableApplyButton(true)
    }

    private val onItemCheckedChangeListener = object : BaseSubscriptionAdapter.OnItemCheckedChangeListener {
        override fun onCheckedChange(checked: Boolean, notificationType: String) {
            trackNotificationInAnalytics(checked, notificationType)
            requireView().findViewById<SwitchMaterial>(SubscriptionDialogIds.allNotificationsSwitch)!!
                .apply {
                    // Detach while syncing so the master switch doesn't re-toggle every item
                    setOnCheckedChangeListener(null)
                    // all returns true on an empty list, so the master switch turns on when there
                    // are no items.
                    isChecked = adapter.items.all { it.isChecked }
                    setOnCheckedChangeListener(onAllNotificationsCheckedChangeListener)
                }
            enableApplyButton(true)

        }
    }

    /**
     * Disabling the button first blocks repeat taps while the request runs. selectedData becomes,
     * for example, "[on - goal, off - card]".
     */
    private val onApplyButtonClickListener = View.OnClickListener {
        it.isEnabled = false
        val selectedData = mutableListOf<String>()
        showProgress()
        for (item in adapter.items) {
            if (item.isChecked) {
                selectedData.add("on - " + item.type)
                analyticsManager.logSaveNotification(
                    analyticsData.sportType,
                    subscription.eventId,
                    analyticsData.categoryId,
                    analyticsData.customerId,
                    item.type
                )
            } else {
                selectedData.add("off - " + item.type)
            }
        }
        analyticsManager.logSportsAlert(
            "click",
            "not applicable",
            selectedData.toString(),
            analyticsData.categoryId
        )

        analyticsManager.logSportsAlert(
            "click",
            "set match alerts",
            "apply cta",
            analyticsData.categoryId,
            BaseMainActivity.LOCATIONEVENT.split(" - ")
                .toTypedArray()[0],
            "sports_alerts_apply"
        )


        // The result comes back later through the SubscriptionView callbacks below, and the
        // presenter calls them.
        presenter.subscribe(adapter.applySubscription())
    }

    /**
     * The content is never shown again here, because both outcomes dismiss the dialog.
     */
    private fun showProgress() {
        requireView().findViewById<ProgressBar>(SubscriptionDialogIds.progressBar)!!.visibility = View.VISIBLE
        requireView().findViewById<Group>(SubscriptionDialogIds.contentGroup)!!.visibility = View.GONE
    }

    private fun trackNotificationInAnalytics(isChecked: Boolean, notificationType: String) {
        // Items with an empty type are skipped, so they log no enable or disable events.
        if (notificationType.isEmpty()) return
        if (isChecked) {
            analyticsManager.logEnableNotification(
                analyticsData.sportType,
                subscription.eventId,
                analyticsData.categoryId,
                analyticsData.customerId,
                notificationType
            )
            analyticsManager.logSportsAlert(
                "enable",
                "not applicable",
                notificationType,
                analyticsData.categoryId
            )
        } else {
            analyticsManager.logDisableNotification(
                analyticsData.sportType,
                subscription.eventId,
                analyticsData.categoryId,
                analyticsData.customerId,
                notificationType
            )
            analyticsManager.logSportsAlert(
                "disable",
                "not applicable",
                notificationType,
                analyticsData.categoryId
            )
        }

    }

    override fun showSportSubscriptionError() {
        Toast.makeText(requireActivity(), R.string.dialog_subscription_error, Toast.LENGTH_SHORT).show()
        // The result can arrive after the state has been saved, and a plain dismiss would then
        // throw.
        dismissAllowingStateLoss()
    }

    override fun showSportSubscriptionInView(subscription: SportSubscription) {
        onSubscriptionApplyListener?.onSubscriptionApply(subscription)
        dismissAllowingStateLoss()
    }

    private fun enableApplyButton(enable: Boolean) {
        requireView().findViewById<Button>(SubscriptionDialogIds.applyButton)!!.isEnabled = enable
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val ARG_SUBSCRIPTION = "ARG_SUBSCRIPTION"
        const val ARG_ANALYTICS = "ARG_ANALYTICS_DATA"

        /**
         * This is the base class's simple name, so every subclass shares one tag.
         */
        val TAG = BaseSubscriptionDialog::class.java.simpleName

        fun getTag(): String {
            return TAG
        }

        /**
         * Builds the bundle that onViewCreated reads back by the same keys.
         */
        fun newArguments(
            subscription: SportSubscription,
            analyticsData: AnalyticsData
        ): Bundle {
            return Bundle().apply {
                putParcelable(ARG_SUBSCRIPTION, subscription)
                putParcelable(ARG_ANALYTICS, analyticsData)
            }
        }
    }
}
