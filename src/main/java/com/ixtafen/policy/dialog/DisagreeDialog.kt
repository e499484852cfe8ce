/*
 * Builds the dialog shown after a disagree from the consent builder's two callbacks. Continue
 * closes it and shows a new PrivacyDialog.Builder that carries the same callbacks and this
 * builder's bundle. Exit closes it, reports the disagree, then calls dialogContent.fill(null).
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.DialogEnum

/** Asked after a disagree: back to the consent dialog (as it was), or leave. */
internal class DisagreeDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog) {

    class DisagreeDialogBuilder(context: Context) : PrivacyDialog.ConsentBuilder(context, DialogEnum.instance.disagree) {
        override fun buildDialog(bundle: Bundle): Dialog {
            val dialog = DisagreeDialog(context)
            dialog.setContentView(R.layout.ew_policy_dialog_policy_exit_confirm)
            dialog.findViewById<View>(R.id.ew_policy_continue)?.setOnClickListener {
                // If the dialog sits in a StateDialogFragment, the fragment is dismissed;
                // otherwise the dialog itself is dismissed.
                fragment?.dismissSafely() ?: dialog.dismiss()
                PrivacyDialog.Builder(context).also {
                    it.acceptCallback = acceptCallback
                    it.disagreeHandler = disagreeHandler
                    // The consent builder reads PolicyMode and CheckBoxChecked from this bundle.
                    it.setArguments(bundle)
                }.show()
            }
            dialog.findViewById<View>(R.id.ew_policy_exit)?.setOnClickListener {
                fragment?.dismissSafely() ?: dialog.dismiss()
                // The host's disagreeHandler wins; acceptCallback.onDisagree runs only when no
                // handler is set.
                disagreeHandler?.invoke() ?: acceptCallback?.onDisagree()
                instance.standalone.dialogContent.fill(null)
            }
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnKeyListener(DialogKeyListeners.consumeBackKey)
            return dialog
        }
    }
}
