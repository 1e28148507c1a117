package virtual.sportlist

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean
import com.weltadex.android.data.microservice.source.streamBet.virtual.model.VirtualSport
import com.teltalix.jalrarex.R

/**
 * Wraps a VirtualSport for data binding and maps its numeric id to an icon, a name string and a
 * category. Ids without a match get a 0 icon or the global empty string. The flags isRace and
 * isBoxing are used to pick countdown wording. visibleState starts true and hiddenState starts
 * false, and nothing here keeps the two in step.
 */
class VirtualSportItem(
    val sport: VirtualSport
) : BaseObservable() {

    val visibleState = ObservableBoolean(true)

    val hiddenState = ObservableBoolean(false)

    @get: DrawableRes
    /**
     * Several ids share an icon: 285 and 879 both get the horse racing drawable. Explicit ids are
     * checked before the boxing and darts groups, so an id listed earlier wins. Unknown ids give
     * 0.
     */
    val iconResId: Int
        get() {
            return when (sport.id) {
                285, 879 -> R.drawable.ic_virtual_horse_racing
                890 -> R.drawable.ic_virtual_grand_national
                286 -> R.drawable.ic_virtual_greyhounds
                287, 2036 -> R.drawable.ic_virtual_football
                288 -> R.drawable.ic_virtual_motors
                289 -> R.drawable.ic_virtual_speedway
                290 -> R.drawable.ic_virtual_cycling
                291 -> R.drawable.ic_virtual_tennis
                in VirtualSport.VIRTUAL_BOXING -> R.drawable.ic_virtual_boxing
                in VirtualSport.VIRTUAL_DARTS -> R.drawable.ic_virtual_darts
                else -> 0
            }
        }

    @get: StringRes
    /**
     * Names differ from icons for some ids. For example, 879 shares the horse racing icon but is
     * named hr jumps, and 2036 uses the football icon with its own name.
     */
    val nameResId: Int
        get() {
            return when {
                sport.id == 285 -> R.string.item_virtual_sport_name_horse_racing
                sport.id == 890 -> R.string.item_virtual_sport_name_grand_national
                sport.id == 879 -> R.string.item_virtual_sport_name_hr_jumps
                sport.id == 2036 -> R.string.item_virtual_sport_name_football_rush
                sport.id == 286 -> R.string.item_virtual_sport_name_greyhounds
                sport.id == 287 -> R.string.item_virtual_sport_name_football
                sport.id == 288 -> R.string.item_virtual_sport_name_motorsports
                sport.id == 289 -> R.string.item_virtual_sport_name_speedway
                sport.id == 290 -> R.string.item_virtual_sport_name_cycling
                sport.id == 291 -> R.string.item_virtual_sport_name_tennis
                sport.id in VirtualSport.VIRTUAL_BOXING -> R.string.item_virtual_sport_name_boxing
                sport.id in VirtualSport.VIRTUAL_DARTS -> R.string.item_virtual_sport_name_darts
                else -> R.string.global_empty_string
            }
        }

    /**
     * Only these seven ids count as races. Football ids 287 and 2036 and tennis id 291 are not
     * races, so they fall through to other countdown texts.
     */
    val isRace get() =
        intArrayOf(285, 890, 879, 286, 288, 290, 289).contains(sport.id)

    val isBoxing get() = sport.id in VirtualSport.VIRTUAL_BOXING

}
