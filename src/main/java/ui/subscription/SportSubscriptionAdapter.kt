/*
 * Specializes the shared subscription adapter for sport events. It supplies four event type keys
 * and a view holder that maps each key to an icon and a title. The base adapter and its view
 * holder call these overrides. The key strings must match exactly across provideTypes and both
 * when blocks.
 */
package ui.subscription

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.weltadex.android.data.subscription.model.SportSubscription
import com.weltadex.android.screen.main.dialog.subscription.BaseSubscriptionAdapter
import com.teltalix.jalrarex.R

class SportSubscriptionAdapter(
        subscription: SportSubscription,
        onItemCheckedChangeListener: BaseSubscriptionAdapter.OnItemCheckedChangeListener
) : BaseSubscriptionAdapter(subscription, onItemCheckedChangeListener) {

    /**
     * A key added here must also get a branch in getIconRes and getTitleRes, or it falls to their
     * else defaults.
     */
    override fun provideTypes() = arrayOf(
            "kick_off",
            "periods",
            "goals",
            "cards"
    )

    override fun createViewHolder(
            itemView: View,
            onItemCheckedChangeListener: BaseSubscriptionAdapter.OnItemCheckedChangeListener
    ) = SportSubscriptionViewHolder(itemView, onItemCheckedChangeListener)

    class SportSubscriptionViewHolder(
            itemView: View,
            onItemCheckedListener: BaseSubscriptionAdapter.OnItemCheckedChangeListener
    ) : BaseSubscriptionAdapter.SubscriptionViewHolder(itemView, onItemCheckedListener) {

        @DrawableRes
        override fun getIconRes(type: String): Int {
            // "periods" uses the half-time icon, and any unrecognized key falls back to the
            // kick-off icon.
            return when (type) {
                "kick_off" -> R.drawable.ic_subscription_kick_off
                "periods" -> R.drawable.ic_subscription_half_time
                "cards" -> R.drawable.ic_subscription_any_card
                "goals" -> R.drawable.ic_subscription_goal_penalty
                else -> R.drawable.ic_subscription_kick_off
            }
        }

        @StringRes
        override fun getTitleRes(type: String): Int {
            // Unknown keys resolve to global_empty_string instead of throwing, so a mistyped key
            // still renders without crashing.
            return when (type) {
                "kick_off" -> R.string.dialog_subscription_kick_off
                "periods" -> R.string.dialog_subscription_half_time
                "cards" -> R.string.dialog_subscription_cards
                "goals" -> R.string.dialog_subscription_goals
                else -> R.string.global_empty_string
            }
        }
    }
}
