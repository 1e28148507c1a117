/*
 * View contract for the virtual bet screen: BetView plus a callback for sport lists.
 */
package com.weltadex.android.screen.stream.bet.virtual

import app.bet.presenter.BetView
import com.weltadex.android.data.microservice.source.streamBet.virtual.model.VirtualSport

interface VirtualBetView : BetView {

    fun showSportsInView(sports: List<VirtualSport>)
}
