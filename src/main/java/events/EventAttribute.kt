/*
 * Marker interface without members, used only as a common type.
 */
package events

interface EventAttribute
