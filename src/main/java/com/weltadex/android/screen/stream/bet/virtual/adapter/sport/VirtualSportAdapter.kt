/*
 * List adapter for StreamBetList that wraps each VirtualSport in a VirtualSportItem and binds it
 * to a VirtualSportViewHolder; every holder shares one click listener. setSports replaces the
 * whole list and redraws every row, while setEnabled changes item states in place without calling
 * notify.
 */
package com.weltadex.android.screen.stream.bet.virtual.adapter.sport

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.VirtualSportItemBinding
import com.weltadex.android.data.microservice.source.streamBet.virtual.model.VirtualSport
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetList
import virtual.sportlist.VirtualSportItem
import virtual.sportlist.VirtualSportViewHolder

class VirtualSportAdapter(
        val onItemClickListener: VirtualSportViewHolder.OnItemClickListener
) : StreamBetList.BetListAdapter<VirtualSportViewHolder>() {

    val items = mutableListOf<VirtualSportItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VirtualSportViewHolder {
        val binding = VirtualSportItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false)
        return VirtualSportViewHolder(binding, onItemClickListener)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VirtualSportViewHolder, position: Int) {
        holder.bind(items[position])
    }

    fun setEnabled(isEnabled: Boolean) {
        // Enabling shows every item and clears its hidden flag; disabling only clears visibleState
        // and leaves hiddenState as it was.
        for(item: VirtualSportItem in items) {
            item.visibleState.set(isEnabled)
            if(isEnabled) {
                item.hiddenState.set(false)
            }
        }
    }

    fun setSports(sports: List<VirtualSport>) {
        items.clear()
        sports.forEach {
            val sportItem = VirtualSportItem(it)
            items.add(sportItem)
        }
        // Whole-list refresh, because the old and new lists are not compared.
        notifyDataSetChanged()
    }
}
