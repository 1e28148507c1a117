/*
 * Thin wrapper that returns the java.util.logging logger for a given name.
 */
package logging

object Logger {
    fun create(name: String): java.util.logging.Logger = java.util.logging.Logger.getLogger(name)
}
