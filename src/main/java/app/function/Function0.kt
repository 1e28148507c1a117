/*
 * Declares a no-argument callable returning R, usable with call syntax.
 */
package app.function

interface Function0<out R> : Function<R> {
    operator fun invoke(): R
}
