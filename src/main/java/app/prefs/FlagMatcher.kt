/*
 * Contract for checking that all bits of a numeric flag are set.
 */
package app.prefs

import app.functions.Function0

internal interface FlagMatcher<T : Number> {
    fun matches(flag: T, mismatch: Function0<Unit>?): Boolean
}
