/*
 * Binds a single runner into the racing layout. The runner is fixed at construction, while the
 * market arrives later through setMarket and supplies the name.
 */
package racing

import androidx.databinding.Bindable
import app.market2.MarketItemBase
import com.weltadex.android.data.microservice.model.module.Outcome
import com.teltalix.jalrarex.R

/**
 * One runner of a virtual race market: the market's name over the runner's draw, silk, name and
 * price.
 */
class RacingMarket(runner: Outcome) : MarketItemBase() {

    override val layoutId = R.layout.item_market_virtual_racing
    override val name: String get() = market.name

    /**
     * A val, so it stays the runner passed to the constructor for the row's whole life.
     */
    @get:Bindable
    val currentSelection: OutcomeItem = OutcomeItem(runner)

    /** The runner's silk image, or null without a racing form. */
    val icon: String? get() = currentSelection.outcome.racingForm?.imageUrl
}
