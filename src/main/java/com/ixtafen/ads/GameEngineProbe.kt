package com.ixtafen.ads

import kotlin.jvm.internal.Ref

internal class GameEngineProbe(
    private val className: String,
    private val isGameEngine: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        // Throws when the class is absent, so the flag is set only for a loadable class. The
        // caller must catch.
        Class.forName(className)
        isGameEngine.element = true
    }

}
