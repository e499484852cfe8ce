/*
 * Zero-argument function type whose invoke operator returns a value of type R.
 */
package app.functions

internal interface Function0<R> : Function<R> {
    operator fun invoke(): R
}
