/*
 * Marker interface with no members, serving only as a shared type.
 */
package payload

interface ExperiencePayload
