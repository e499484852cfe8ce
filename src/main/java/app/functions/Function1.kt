/*
 * One-argument function type whose invoke takes a P1 and returns R.
 */
package app.functions

internal interface Function1<P1, R> : Function<R> {
    operator fun invoke(p1: P1): R
}
