/*
 * Builds and runs the consent dialog. Builder.buildDialog makes a PrivacyDialog, reads PolicyMode
 * and CheckBoxChecked from the bundle, sets the box from them and wires the two links, the box and
 * both action buttons. Accept and disagree share one PrivacyConfirmClickListener, which gets the
 * policy_state flags, the host callback and the bundle. The dialog is its own Handler.Callback,
 * and every message it gets starts blinkAnimator.
 */
package com.ixtafen.policy.dialog

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import app.prefs.LongFlags
import callback.PrivacyAcceptCallback
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.DialogBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.dialog.fragment.StateDialogFragment
import kotlin.jvm.internal.Ref
import policy.PolicyBuilder

/**
 * The consent dialog: links to the policy and the terms, the agree box, accept and disagree
 * (PrivacyConfirmClickListener).
 */
class PrivacyDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog), Handler.Callback {
    /**
     * This starts from the bundle's CheckBoxChecked, which is false when absent.
     */
    internal var checkBoxChecked = false
    internal var lastToastTime = 0L
    internal var checkBoxView: View? = null
    internal var blinkAnimator: ObjectAnimator? = null
    internal var handler: Handler? = null
    /**
     * The default 1 matches buildDialog's fallback when the bundle has no PolicyMode.
     */
    internal var policyMode = 1
    /**
     * This is the hosting fragment, or null when the builder showed the dialog directly.
     */
    internal var fragment: StateDialogFragment? = null

    /** The blinks queued by an accept without the box ticked; ticking the box removes them. */
    override fun handleMessage(msg: Message): Boolean {
        // This does nothing while blinkAnimator is null, and returning true marks the message as
        // handled.
        blinkAnimator?.start()
        return true
    }

    /** The consent and disagree dialogs' builders: the host's callback is parked in slot 2 while a dialog is recreated. */
    abstract class ConsentBuilder(context: Context, entry: DialogEnum.Entry) : DialogBuilder(context, entry) {
        var acceptCallback: PrivacyAcceptCallback? = null
        var disagreeHandler: (() -> Unit)? = null

        override fun saveState(): Bundle {
            // Slot 2 is shared with PolicyDialogState's AuthCallback; the typed cast on restore
            // ignores a value of the other kind.
            instance.standalone.dialogContent[2] = acceptCallback
            return super.saveState()
        }

        override fun restoreState(savedInstanceState: Bundle?): Boolean {
            (instance.standalone.dialogContent[2] as? PrivacyAcceptCallback)?.let { acceptCallback = it }
            return super.restoreState(savedInstanceState)
        }
    }

    class Builder(context: Context) : ConsentBuilder(context, DialogEnum.instance.privacy) {
        /** Mode 1 allows DisagreeAction.ShowToast; in other modes it becomes ShowDialog. */
        fun setMode(mode: Int) = apply { bundle.putInt("PolicyMode", mode) }

        /**
         * The listener stays on the builder and reaches the dialog only through
         * PrivacyConfirmClickListener in buildDialog.
         */
        fun setListener(listener: PrivacyAcceptCallback) = apply { acceptCallback = listener }

        /** Called on each policy or terms text the dialog opens, so the host can set its account. */
        fun setAccountCallback(callback: (PolicyBuilder) -> Unit) = apply { EwPolicySDK.accountCallback = callback }

        override fun buildDialog(bundle: Bundle): Dialog {
            val dialog = PrivacyDialog(context)
            // show() sets the fragment before handing the builder to StateDialogFragment; a dialog
            // shown directly gets null.
            dialog.fragment = fragment
            dialog.policyMode = bundle.getInt("PolicyMode", 1)
            dialog.setContentView(R.layout.ew_policy_dialog_private_policy)
            dialog.checkBoxChecked = bundle.getBoolean("CheckBoxChecked", false)
            // The tick is shown by the view's selected state. Its click handler gets the dialog
            // and 17.
            dialog.checkBoxView = dialog.findViewById<View>(R.id.ew_policy_checkbox)?.apply {
                isSelected = dialog.checkBoxChecked
                setOnClickListener(com.applovin.impl.a.a.b_2(dialog, 17))
            }
            dialog.findViewById<View>(R.id.ew_policy_privacy_link)?.setOnClickListener { showText(1) }
            dialog.findViewById<View>(R.id.ew_policy_terms_link)?.setOnClickListener { showText(2) }
            // Each build starts with OnLineCtrl. The value sits in a mutable Ref, so the listener
            // can change it after this point.
            val disagreeAction = Ref.ObjectRef<EwPolicySDK.DisagreeAction?>().apply { element = EwPolicySDK.DisagreeAction.OnLineCtrl }
            // acceptCallback is read here at build time, so a listener set later does not reach
            // this dialog.
            val listener = PrivacyConfirmClickListener(
                dialog, this, LongFlags(context, "policy_state"), acceptCallback, disagreeAction, bundle, Ref.LongRef()
            )
            dialog.findViewById<View>(R.id.ew_policy_accept)?.setOnClickListener(listener)
            dialog.findViewById<View>(R.id.ew_policy_disagree)?.setOnClickListener(listener)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnKeyListener(DialogKeyListeners.consumeBackKey)
            return dialog
        }

        private fun showText(type: Int) {
            // Each click opens a new text dialog: the links pass 1 for the policy and 2 for the
            // terms.
            PolicyContentDialog.PolicyContentFragment(context).setContentType(type).show()
        }
    }
}
