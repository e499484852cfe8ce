package com.ixtafen.tj.logicpic

import android.app.Dialog
import android.view.View
import org.junit.runners.model.FrameworkMethod
import com.ixtafen.ads.ProcessStartRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric hands every class of the kotlin.* packages to the JVM's own class loader, where the game's
 * kotlin.reflect.p_2 / Y (the count-up on a TextView) can't see the sandbox's Android classes: this runner loads the
 * kotlin.* classes inside the sandbox with the app's code, and starts the process as Android does
 * (ProcessStartRunner).
 */
open class GameTestRunner(testClass: Class<*>) : ProcessStartRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .apply { packagesToNotAcquire.remove("kotlin.") }
            .build()
}

/** The player ticks the privacy policy's box in its consent [dialog] and accepts it. */
fun acceptPolicy(dialog: Dialog) {
    dialog.findViewById<View>(com.ixtafen.policy.R.id.ew_policy_checkbox).performClick()
    dialog.findViewById<View>(com.ixtafen.policy.R.id.ew_policy_accept).performClick()
}
