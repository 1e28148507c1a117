/*
 * Lists the notification types a stream subscription dialog offers and maps each type key to its
 * icon and title resources. provideTypes decides which keys the base adapter receives, and the
 * nested view holder resolves a key to resources when asked.
 */
package app.subscription.ui

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.weltadex.android.data.subscription.model.SportSubscription
import com.weltadex.android.screen.main.dialog.subscription.BaseSubscriptionAdapter
import com.teltalix.jalrarex.R

/**
 * Stream subscription adapter.
 */
class StreamSubscriptionAdapter(
    subscription: SportSubscription,
    onItemCheckedChangeListener: BaseSubscriptionAdapter.OnItemCheckedChangeListener,
    private val isStreamOption: Boolean
) : BaseSubscriptionAdapter(subscription, onItemCheckedChangeListener) {

    override fun provideTypes(): Array<String> {
        // "stream_starting" is offered only when isStreamOption is true; the other four keys keep
        // the same relative order either way.
        return if (isStreamOption) {
            arrayOf("going_down", "race_off", "results", "stream_starting", "non_runner")
        } else {
            arrayOf("going_down", "race_off", "results", "non_runner")
        }
    }

    override fun createViewHolder(
        itemView: View,
        onItemCheckedChangeListener: BaseSubscriptionAdapter.OnItemCheckedChangeListener
    ): StreamViewHolder {
        // Hands the same listener to each StreamViewHolder it creates.
        return StreamViewHolder(itemView, onItemCheckedChangeListener)
    }

    class StreamViewHolder(
        itemView: View,
        onItemCheckedListener: BaseSubscriptionAdapter.OnItemCheckedChangeListener
    ) : BaseSubscriptionAdapter.SubscriptionViewHolder(itemView, onItemCheckedListener) {

        @DrawableRes
        override fun getIconRes(type: String): Int {
            // "race_off" reuses the half-time icon, and any unlisted key falls back to the
            // going-down icon.
            return when (type) {
                "going_down" -> R.drawable.ic_subscription_going_down
                "stream_starting" -> R.drawable.ic_subscription_live_stream
                "race_off" -> R.drawable.ic_subscription_half_time
                "results" -> R.drawable.ic_subscription_results
                "non_runner" -> R.drawable.ic_subscription_non_runner
                else -> R.drawable.ic_subscription_going_down
            }
        }

        @StringRes
        override fun getTitleRes(type: String): Int {
            // Any unlisted key gets the global_empty_string resource as its title.
            return when (type) {
                "going_down" -> R.string.dialog_subscription_going_done
                "stream_starting" -> R.string.dialog_subscription_stream
                "race_off" -> R.string.dialog_subscription_race_off
                "results" -> R.string.dialog_subscription_results
                "non_runner" -> R.string.dialog_subscription_non_runner
                else -> R.string.global_empty_string
            }
        }
    }
}
