/*
 * Empty marker interface; implementing it adds no members.
 */
package app.events

interface Event
