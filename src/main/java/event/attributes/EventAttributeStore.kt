/*
 * Contract for storing event attributes and loading them as a string-keyed map.
 */
package event.attributes

import attribute.AttributeValue
import events.EventAttribute

interface EventAttributeStore {

    fun loadAttributesMap(): Map<String, AttributeValue>

    fun storeEventAttribute(eventAttr: EventAttribute)

}
