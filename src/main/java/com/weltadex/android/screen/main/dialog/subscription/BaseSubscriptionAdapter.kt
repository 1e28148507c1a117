/*
 * Shows the types of one SportSubscription as a list of switch rows, then writes the chosen types
 * back into that subscription. onAttachedToRecyclerView adds a divider decoration and builds
 * items, with one SubscriptionItem per type from provideTypes, checked when the subscription
 * already holds that type. It must therefore run before getItemCount or binding. Holders flip
 * isChecked on those same item objects and forward each toggle to the shared
 * OnItemCheckedChangeListener, and applySubscription rebuilds subscription.types from the checked
 * items. Subclasses supply the type list, holder class, icons and titles.
 */
package com.weltadex.android.screen.main.dialog.subscription

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.weltadex.android.data.subscription.model.SportSubscription
import com.teltalix.jalrarex.R
import android.widget.TextView

/**
 * Looks the view up by id on every access, and the !! throws if the inflated row lacks it.
 */
private val View.tvTitle: TextView get() = findViewById(R.id.tvTitle)!!
private val View.switchSubscription: CompoundButton get() = findViewById(R.id.switchSubscription)!!

/**
 * The subscription passed in is edited in place by applySubscription, not copied.
 */
public abstract class BaseSubscriptionAdapter(
        val subscription: SportSubscription,
        val onItemCheckedChangeListener: OnItemCheckedChangeListener
) : RecyclerView.Adapter<BaseSubscriptionAdapter.SubscriptionViewHolder>() {
    /**
     * Holds the working checked state, which holders and setCheckedAll change directly on these
     * objects.
     */
    lateinit var items: List<SubscriptionItem>

    /**
     * Array of types
     *
     * @return List of types
     */
    public abstract fun provideTypes(): Array<String>

    /**
     * Create view holder
     *
     * @param itemView Item view
     * @param onItemCheckedChangeListener Listener
     * @return Subscription view holder
     */
    public abstract fun createViewHolder(itemView: View, onItemCheckedChangeListener: OnItemCheckedChangeListener): SubscriptionViewHolder

    /**
     * Apply subscription
     *
     * @return Sport subscription
     */
    public fun applySubscription(): SportSubscription {
        with(subscription) {
            // For example, items a checked, b unchecked and c checked give types [a, c]. Clearing
            // first does no harm because the new values come from items, not from types.
            types.clear()
            types.addAll(filterCheckedItemes())
        }
        return subscription
    }

    /**
     * Item checked change listener
     */
    public interface OnItemCheckedChangeListener {
        /**
         * On checked change
         *
         * @param isChecked Boolean
         * @param type Subscription type
         */
        public fun onCheckedChange(isChecked: Boolean, type: String = "")
    }

    public class SubscriptionDividerDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val dividerLeft = parent.paddingLeft
            val dividerRight = parent.width - parent.paddingRight
            val childCount = parent.childCount
            // Draws below each child except the last, so three children give two dividers, and
            // with zero or one child the range is empty.
            for (i in 0..childCount - 2) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                // Each divider starts under the child's bottom margin, is intrinsicHeight tall and
                // spans the padded width. Because it is drawn in onDraw, it lies beneath the rows.
                val dividerTop = child.bottom + params.bottomMargin
                val dividerBottom = dividerTop + divider.intrinsicHeight
                divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
                divider.draw(canvas)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val drawable = ContextCompat.getDrawable(recyclerView.context, R.drawable.shape_divider_subscription)!!
        recyclerView.addItemDecoration(SubscriptionDividerDecoration(drawable))

        // Rebuilt from subscription.types on every attach, so toggles that were never applied are
        // not carried over.
        items = provideItems()

        if (items.isNotEmpty()) {
            // Reports, with the default empty type, whether every item is checked, so items [true,
            // false] give false.
            onItemCheckedChangeListener.onCheckedChange(!items.any { !it.isChecked })
        } else {
            // With no items, any() is false, so this reports true.
            onItemCheckedChangeListener.onCheckedChange(!items.any { !it.isChecked })
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    public override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        holder.bindItem(items[position])
    }

    /**
     * On create view holder
     *
     * @param parent View group
     * @param viewType Int
     * @return Subscription view holder
     */
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_subscription, parent, false)
        // Each holder gets the adapter's listener, so row toggles reach the same callback as the
        // all-checked report.
        return createViewHolder(view, onItemCheckedChangeListener)
    }

    private fun filterCheckedItemes(): List<String> {
        return items.filter { it.isChecked }.map { it.type }
    }

    private fun provideItems(): List<SubscriptionItem> {
        // Only types listed by provideTypes become items, so applySubscription drops any other
        // type. A subscription [x, a] with provideTypes [a, b] ends as [a].
        return provideTypes().map {
            SubscriptionItem(it, isTypeChecked(it))
        }.toList()
    }

    /**
     * Set check all
     *
     * @param checked Boolean
     */
    public fun setCheckedAll(checked: Boolean) {
        items.forEach { it.isChecked = checked }
        // Rebinding resets each switch while its listener is detached, so no per-row callbacks
        // fire.
        notifyDataSetChanged()
    }

    /**
     * Determine if type is checked
     *
     * @param type Subscription type
     * @return Boolean
     */
    protected fun isTypeChecked(type: String): Boolean {
        return subscription.types.contains(type)
    }

    /**
     * Subscription item
     *
     * @property type Subscription type
     * @property isChecked Boolean
     */
    public data class SubscriptionItem(val type: String, var isChecked: Boolean)

    /**
     * Subscription view holder
     */
    public abstract class SubscriptionViewHolder(itemView: View, private val onItemCheckedChangeListener: OnItemCheckedChangeListener) : RecyclerView.ViewHolder(itemView) {

        lateinit var item: SubscriptionItem

        /**
         * Writes into the shared item, which is what applySubscription later reads.
         */
        private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            item.isChecked = isChecked
            onItemCheckedChangeListener.onCheckedChange(isChecked, item.type)
        }

        /**
         * Bind item
         *
         * @param item Subscription item
         */
        public fun bindItem(item: SubscriptionItem) {
            this.item = item

            itemView.tvTitle.setCompoundDrawablesWithIntrinsicBounds(getIconRes(item.type), 0, 0, 0)
            itemView.tvTitle.setText(getTitleRes(item.type))

            // Detached first so that setting isChecked on a recycled row neither reports a change
            // nor writes into the newly bound item.
            itemView.switchSubscription.setOnCheckedChangeListener(null)
            itemView.switchSubscription.isChecked = item.isChecked
            itemView.switchSubscription.setOnCheckedChangeListener(checkedChangeListener)
        }

        /**
         * Get icon resource
         *
         * @param type Subscription type
         * @return Drawable resource
         */
        @DrawableRes
        public abstract fun getIconRes(type: String): Int

        /**
         * Get title resource
         *
         * @param type Subscription type
         * @return String resource
         */
        @StringRes
        public abstract fun getTitleRes(type: String): Int
    }
}
