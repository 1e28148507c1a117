/*
 * Declares a string queue; fetchFirst returns String?, so implementations may return null when
 * empty.
 */
package app.store

interface StringQueue {
    fun insert(string: String)

    fun fetchFirst(): String?

    fun size(): Int

    fun init()
}
