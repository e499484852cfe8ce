/*
 * Holds flag bits in memory and tests them the way LongFlags does, and copyFrom takes its bits
 * from a LongFlags.
 */
package app.prefs

import app.functions.Function0

internal class LocalFlags : FlagMatcher<Number> {
    var bits: Long = 0L

    override fun matches(flag: Number, mismatch: Function0<Unit>?): Boolean {
        val f = flag.toLong()
        // Every bit of f must be set, so bits 6 with f 2 matches.
        val matched = (bits and f) == f
        if (!matched && mismatch != null) {
            mismatch()
        }
        return matched
    }

    fun copyFrom(other: FlagMatcher<Number>) {
        bits = (other as LongFlags).getFlags().toLong()
    }
}
