/*
 * Eight-parameter function type that declares no invoke of its own.
 */
package app.function

interface Function8<P1, P2, P3, P4, P5, P6, P7, P8, out R> : Function<R>
