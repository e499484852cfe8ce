package com.ixtafen.tj.logicpic

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric hands every class of the kotlin.* packages to the JVM's own class loader, where the game's
 * kotlin.reflect.p_2 / Y (the count-up on a TextView) can't see the sandbox's Android classes: this runner loads the
 * kotlin.* classes inside the sandbox with the app's code.
 */
class GameTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .apply { packagesToNotAcquire.remove("kotlin.") }
            // the runner stays outside the sandbox; naming it also keeps this sandbox apart from the default one
            .doNotAcquireClass(GameTestRunner::class.java.name).build()
}
