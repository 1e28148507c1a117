/*
 * Binds a VirtualSportItem into its row and exposes itself as the layout's presenter. It then sets
 * a race, fight or match label and starts the row countdown from the sport's time until start.
 */
package virtual.sportlist

import androidx.annotation.StringRes
import app.ui.binding.VirtualSportItemBinding
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetList
import com.teltalix.jalrarex.R

class VirtualSportViewHolder(
    private val binding: VirtualSportItemBinding,
    val onItemClickListener: OnItemClickListener
) : StreamBetList.BetListAdapter.BetViewHolder(binding.root) {

    interface OnItemClickListener {
        fun onItemClick(item: VirtualSportItem)
    }

    fun bind(item: VirtualSportItem) {
        binding.setItem(item)
        binding.setPresenter(this)
        // Forces the pending binding to run now, so the views show this item before the direct
        // view updates below.
        binding.executePendingBindings()

        binding.statusText.setText(getCountdownTextResId(item))

        binding.countDown.startCountDown(
            item.sport.datum.getMillisUntilStart(), "")
    }

    @StringRes
    fun getCountdownTextResId(item: VirtualSportItem): Int {
        // Races are checked first, so 286 gives race wording, a boxing id gives fight wording, and
        // 287 gives match wording.
        return when {
            item.isRace -> R.string.view_virtual_stream_bet_list_item_race_countdown
            item.isBoxing -> R.string.view_virtual_stream_bet_list_item_fight_countdown
            else -> R.string.view_virtual_stream_bet_list_item_match_countdown
        }
    }

}
