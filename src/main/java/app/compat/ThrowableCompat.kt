@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.compat

// The standard library's own PlatformImplementations, the base this copy of its JDK 7 version overrides.
import kotlin.internal.PlatformImplementations as ThrowableCompatBase

internal open class ThrowableCompat : ThrowableCompatBase() {
    override fun addSuppressed(receiver: Throwable, exception: Throwable) {
        val sdk = SdkInt.sdkInt
        // Throwable.addSuppressed exists from API 19; an unknown level is treated as supporting
        // it.
        if (sdk == null || sdk >= 19) {
            receiver.addSuppressed(exception)
        } else {
            super.addSuppressed(receiver, exception)
        }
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
