/*
 * Builds the outcome name for the first-three-darts market from the first player name, so names
 * ["A", "B"] give "A First Three Darts"; the companion recognises such markets by exact template
 * name.
 */
package app.market.darts

import app.dalrotec.OutcomeAdapterBase
import com.weltadex.android.data.microservice.model.module.Market

class FirstThreeDarts(names : Array<String>) : OutcomeAdapterBase() {
    private val playerName = firstOf(names)

    companion object {
        fun isFirstThreeDartsMarket(market: Market): Boolean = market.templateName == "Player 1 first three darts"
    }

    private fun firstOf(names: Array<String>) : String {
        return if(names.isEmpty()) "" else names[0]
    }

    override val name : String
        get() {
            return "$playerName First Three Darts"
        }
}
