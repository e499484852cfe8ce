package com.ixtafen.tj.logicpic.dialog

import callback.ActionCallback
import callback.ResultCallback
import com.ixtafen.lib.ad.info.AdInfo

/**
 * Wraps one lambda as both callback types. onResult runs it only when b is true.
 */
class FunctionCallbackAdapter(private val function: () -> Unit) : ResultCallback<AdInfo>, ActionCallback<AdInfo> {
    override fun onResult(any: AdInfo, b: Boolean) {
        if (b) {
            function()
        }
    }

    override fun onClose(any: AdInfo) {
        function()
    }
}
