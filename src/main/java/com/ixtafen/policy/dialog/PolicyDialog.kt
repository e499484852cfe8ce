/*
 * Builds the dialog shown when the real-name dialog closes without a result. PolicyDialogState
 * stores onPopResultListener and authChecker in dialogContent slots 2 and 3 when its state is
 * saved, and takes them back on restore. The callbacks are not put in the bundle, so this is how
 * they get through a rebuild. buildDialog gives both buttons one shared handler, and each button
 * closes the dialog before that handler runs.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.applovin.impl.adview.activity.b.m_2
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.DialogBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum
import listener.AuthCallback
import listener.AuthListener

/** Asked when the real-name dialog is closed without a result: continue the check, or leave. */
class PolicyDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog) {

    class PolicyDialogState(context: Context) : DialogBuilder(context, DialogEnum.instance.exitConfirm) {
        var onPopResultListener: AuthCallback? = null
        var authChecker: AuthListener? = null

        override fun saveState(): Bundle {
            // Slot 2 is also where ConsentBuilder keeps acceptCallback; whichever builder saves
            // last owns it.
            instance.standalone.dialogContent[2] = onPopResultListener
            instance.standalone.dialogContent[3] = authChecker
            return super.saveState()
        }

        /**
         * The as? casts skip a slot that holds null or another type, and the field then keeps its
         * value. super merges the bundle, and its result says whether this is a rebuild.
         */
        override fun restoreState(savedInstanceState: Bundle?): Boolean {
            (instance.standalone.dialogContent[2] as? AuthCallback)?.let { onPopResultListener = it }
            (instance.standalone.dialogContent[3] as? AuthListener)?.let { authChecker = it }
            return super.restoreState(savedInstanceState)
        }

        override fun buildDialog(bundle: Bundle): Dialog {
            val dialog = PolicyDialog(context)
            dialog.setContentView(R.layout.ew_policy_dialog_auth_exit_confirm)
            // The first commit's click dispatcher m_2 (mode 1) runs both buttons once the dialog is closed.
            val click = m_2(this, onPopResultListener, bundle, 1)
            // One handler, made once from onPopResultListener and the bundle, serves both ids.
            // Each click first closes the dialog, then hands the clicked view to that handler.
            for (id in intArrayOf(R.id.ew_policy_continue, R.id.ew_policy_exit)) {
                dialog.findViewById<View>(id)?.setOnClickListener {
                    fragment?.dismissSafely() ?: dialog.dismiss()
                    click.onClick(it)
                }
            }
            // Outside taps and the back key do nothing here, so the dialog ends only through a
            // button.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnKeyListener(DialogKeyListeners.consumeBackKey)
            return dialog
        }
    }
}
