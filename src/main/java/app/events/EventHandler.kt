/*
 * Declares one callback contract for passing an Event to a receiver.
 */
package app.events

interface EventHandler {
    fun dispatch(event: Event)
}
