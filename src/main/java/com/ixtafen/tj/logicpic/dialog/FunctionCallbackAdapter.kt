/*
 * Wraps a plain lambda so that one block can serve callers of either callback interface.
 */
package com.ixtafen.tj.logicpic.dialog

import callback.ActionCallback
import callback.ResultCallback

class FunctionCallbackAdapter(private val function: () -> Unit) : ResultCallback, ActionCallback {
    override fun onResult(any: Any?, b: Boolean) {
        // A false result skips the lambda.
        if (b) {
            function()
        }
    }

    override fun onAction(any: Any?) {
        function()
    }
}
