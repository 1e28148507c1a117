/*
 * Holds a virtual sport's id with its event datum; both fields have defaults, so a no-argument
 * instance exists. Darts and boxing each have five ids in arrays, so they match by membership, not
 * equality.
 */
package com.weltadex.android.data.microservice.source.streamBet.virtual.model

import com.weltadex.android.data.microservice.model.module.Datum

data class VirtualSport(
    val id: Int = 0,
    val datum: Datum = Datum.EMPTY
) {
    companion object {
        const val VIRTUAL_HORSE_RACING = 285
        const val VIRTUAL_GREYHOUNDS = 286
        const val VIRTUAL_FOOTBALL = 287
        const val VIRTUAL_MOTORSPORTS = 288
        const val VIRTUAL_SPEEDWAY = 289
        const val VIRTUAL_CYCLING = 290
        const val VIRTUAL_TENNIS = 291
        const val VIRTUAL_HR_JUMPS = 879
        const val VIRTUAL_GRAND_NATIONAL = 890
        const val VIRTUAL_FOOTBALL_RUSH = 2036
        val VIRTUAL_DARTS = arrayOf(900, 26615, 16343, 16335, 35171)
        val VIRTUAL_BOXING = arrayOf(901, 26614, 16342, 35172, 16334)
    }
}
