package com.ixtafen.ads

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric as Android starts the app: the manifest's content providers (androidx.startup, which runs
 * SdkXInitializer, and lifecycle-process) are created before Application.onCreate; Robolectric has that
 * switch but leaves it off. Its tests get a sandbox of their own, so the SDK's once-a-process state is
 * theirs alone.
 */
open class ProcessStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquireClass(javaClass.name).build()

    override fun configureSandbox(sandbox: Sandbox, method: FrameworkMethod) {
        super.configureSandbox(sandbox, method)
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
    }
}
