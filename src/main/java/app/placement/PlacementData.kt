/*
 * Marker interface with no members; it only groups implementing types.
 */
package app.placement

interface PlacementData
