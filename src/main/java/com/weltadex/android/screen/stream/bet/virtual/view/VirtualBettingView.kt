/*
 * Binding a market runs the base binding first, then shows the each-way label only when the market
 * reports each-way availability and removes it from layout otherwise.
 */
package com.weltadex.android.screen.stream.bet.virtual.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.weltadex.android.data.microservice.model.module.Market
import com.teltalix.jalrarex.R

class VirtualBettingView(context: Context, attrs: AttributeSet?)
    : AbstractVirtualBettingView(context, attrs) {

    override fun bindMarket(market: Market) {
        super.bindMarket(market)

        if(market.isEachWayAvailable()) {
            eachWayText.visibility = VISIBLE
        } else {
            eachWayText.visibility = GONE
        }
    }

    /**
     * Looked up once while the view is constructed; the non-null assertion makes construction
     * throw if the layout has no view with this id.
     */
    private var eachWayText = findViewById<TextView>(R.id.checkbox_each_way_text_left)!!
}
