/*
 * Immutable holder for optional placement data, null when none is given.
 */
package app.placement

data class PlacementModel(
    val data: PlacementData? = null
)
