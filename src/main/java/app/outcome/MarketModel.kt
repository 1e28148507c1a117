/*
 * Implementers supply only layoutId; the default layoutRes getter forwards it, so the two match
 * unless layoutRes is overridden.
 */
package app.outcome

import app.outcome.OutcomeClickEvents.OutcomeViewHolder.ClickableItem
import com.weltadex.android.data.microservice.model.module.Market

/**
 * A market row: its market, the name it shows and the layout that draws it. The layout is the
 * row's view type.
 */
interface MarketModel : ClickableItem {
    val market: Market
    val name: String
    val layoutId: Int

    override val layoutRes: Int
        get() = layoutId
}
