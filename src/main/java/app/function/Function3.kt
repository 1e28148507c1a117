/*
 * Declares a three-argument callable returning R, usable with call syntax.
 */
package app.function

interface Function3<P1, P2, P3, out R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
