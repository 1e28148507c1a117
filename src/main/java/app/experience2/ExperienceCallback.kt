/*
 * Marker interface with no members of its own.
 */
package app.experience2

interface ExperienceCallback
