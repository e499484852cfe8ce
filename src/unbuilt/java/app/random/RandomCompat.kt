package app.random

import app.compat.ThrowableCompat
import kotlin.random.Random
import kotlin.random.b_2
import platform.random.ThreadLocalRandomSource

internal open class RandomCompat : ThrowableCompat() {

    override fun createRandom(): Random {
        val sdk = SdkInt.sdkInt
        // API 24 and above, or an unknown level, use ThreadLocalRandomSource; older levels use
        // b_2().
        return if (sdk == null || sdk >= 24)
            ThreadLocalRandomSource()
        else
            b_2()
    }

    // Android API level read via reflection; null when unavailable or not positive
    object SdkInt {
        val sdkInt: Int? = run {
            val fromReflection = runCatching {
                // Build$VERSION is the binary name of the nested class Build.VERSION.
                val clazz = Class.forName("android.os.Build${'$'}VERSION")
                val field = clazz.getField("SDK_INT")
                field.get(null) as? Int
            }.getOrNull()

            val value = fromReflection
            if (value == null || value <= 0) null else value
        }
    }
}
