/*
 * Supplies the standard library's default Random. On API level 24 or later, or when SdkInt cannot
 * read the level, it returns ThreadLocalRandomSource, and otherwise it returns the aliased
 * fallback b_2.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.random

import app.compat.ThrowableCompat
import kotlin.random.Random
import kotlin.random.FallbackThreadLocalRandom as b_2
import platform.random.ThreadLocalRandomSource

internal open class RandomCompat : ThrowableCompat() {

    override fun defaultPlatformRandom(): Random {
        val sdk = SdkInt.sdkInt
        return if (sdk == null || sdk >= 24)
            ThreadLocalRandomSource()
        else
            b_2()
    }
}
