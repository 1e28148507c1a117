/*
 * Declares a one-argument callable from P1 to R, usable with call syntax.
 */
package app.function

interface Function1<P1, out R> : Function<R> {
    operator fun invoke(p1: P1): R
}
