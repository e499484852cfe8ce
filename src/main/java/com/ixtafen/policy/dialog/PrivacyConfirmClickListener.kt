/*
 * Handles the privacy dialog's accept and disagree buttons. If the checkbox is unchecked, accept
 * only warns: it shows a throttled toast, blinks the checkbox, posts delayed handler messages and
 * returns with the dialog still open. If the checkbox is checked, accept records the accepted
 * flag, calls onAccept and clears the shared dialogContent slots. Disagree resolves an action,
 * possibly from remote config, then opens the disagree dialog, asks for a second tap, or exits.
 * Every path that does not return closes the dialog at the end.
 */
package com.ixtafen.policy.dialog

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import callback.PrivacyAcceptCallback
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.EwPolicySDK.DisagreeAction
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.util.PolicyDefaults
import com.ixtafen.policy.util.ToastUtils
import kotlin.jvm.internal.Ref
import app.prefs.LongFlags

internal class PrivacyConfirmClickListener(
    private val dialog: PrivacyDialog,
    private val builder: PrivacyDialog.Builder,
    private val state: LongFlags,
    private val acceptCallback: PrivacyAcceptCallback?,
    private val disagreeAction: Ref.ObjectRef<EwPolicySDK.DisagreeAction?>,
    private val bundle: Bundle,
    private val lastClickTime: Ref.LongRef,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ew_policy_accept -> {
                if (!dialog.checkBoxChecked) {
                    val currentClickTime = System.currentTimeMillis()
                    // Toasts come at most once per 2000 ms: with lastToastTime at 1000, a tap at
                    // 2500 shows nothing and a tap at 3001 shows the toast.
                    if (currentClickTime - dialog.lastToastTime > 2000) {
                        ToastUtils.showShortToast(dialog.context, R.string.ew_policy_private_policy_checkbox_toast)
                        dialog.lastToastTime = currentClickTime
                    }
                    val checkBoxView = dialog.checkBoxView
                    if (checkBoxView != null) {
                        // The animator is reused from the dialog once built, so repeated taps
                        // share one 1300 ms animation that fades alpha through seven keyframes.
                        val objectAnimator = dialog.blinkAnimator
                            ?: ObjectAnimator.ofFloat(checkBoxView, "alpha", 0f, 1f, 0f, 1f, 0f, 1f, 0f)
                                .apply{
                                    duration = 1300
                                    addListener(CheckBoxBlinkListener(checkBoxView))
                                }

                        if (objectAnimator.isRunning) {
                            objectAnimator.cancel()
                        }
                        // The dialog itself is the Handler callback, so it receives both what=0
                        // messages posted below.
                        val handler = dialog.handler ?: Handler(Looper.getMainLooper(), dialog).also {
                            dialog.handler = it
                        }

                        dialog.blinkAnimator = objectAnimator
                        handler.apply {
                            sendEmptyMessageDelayed(0, 1500)
                            sendEmptyMessageDelayed(0, 4300)
                        }
                    }
                    EwEventSDK.logEvent(
                        builder.context,
                        "button_click",
                        mapOf("button_id" to "privacy_confirm_invalid")
                    )
                    return
                } else {
                    EwEventSDK.logEvent(
                        builder.context,
                        "button_click",
                        mapOf("button_id" to "privacy_confirm")
                    )
                    // The flag is added before the copy so that PolicyDefaults.config already
                    // holds the accepted state when onAccept runs.
                    state.addFlags(1L)
                    PolicyDefaults.config.copyFrom(state)
                    acceptCallback?.onAccept()
                    builder.instance.standalone.dialogContent.fill(null)
                }
            }
            R.id.ew_policy_disagree -> {
                // OnLineCtrl lets the remote value ew_policy_disagree_action decide. A missing key
                // yields ShowDialog's number, and a number that matches no action, or names
                // OnLineCtrl, also falls back to ShowDialog.
                val backendAction = if (disagreeAction.element === DisagreeAction.OnLineCtrl) {
                    val actionNo = EwConfigSDK.umengSource.getIntValue("ew_policy_disagree_action", DisagreeAction.ShowDialog.no)
                    DisagreeAction.values().find { it.no == actionNo && it != DisagreeAction.OnLineCtrl }
                        ?: DisagreeAction.ShowDialog
                } else {
                    disagreeAction.element
                }
                // The toast flow is kept only when policyMode is 1; in any other mode, ShowToast
                // becomes ShowDialog.
                val action = if (dialog.policyMode != 1 && backendAction == DisagreeAction.ShowToast) DisagreeAction.ShowDialog else backendAction
                // A null action reaches the empty else branch and only closes the dialog.
                when (action) {
                    DisagreeAction.ShowDialog -> {
                        // The checkbox state is merged into the builder's arguments so that the
                        // disagree dialog receives it through setArguments.
                        bundle.putBoolean("CheckBoxChecked", dialog.checkBoxChecked)
                        builder.bundle.putAll(bundle)
                        val handler = builder.disagreeHandler
                        // Clearing shown lets showOnce present the disagree dialog again.
                        DialogEnum.instance.disagree.shown = false
                        val disagreeDialog = DisagreeDialog.DisagreeDialogBuilder(builder.context).apply {
                            this.acceptCallback = this@PrivacyConfirmClickListener.acceptCallback
                            disagreeHandler = handler
                            setArguments(builder.bundle)
                        }

                        disagreeDialog.showOnce()
                    }
                    DisagreeAction.ShowToast -> {
                        // With lastClickTime at 0, a tap at T shows the tip and records T. A tap
                        // at T+1000 falls within 400..2000 and disagrees. A tap at T+200 is
                        // ignored without resetting T, and one at T+3000 shows the tip again and
                        // records the new time.
                        val currentClickTime = System.currentTimeMillis()
                        // A second tap shortly after the tip confirms leaving
                        if (currentClickTime - lastClickTime.element in 400..2000) {
                            acceptCallback?.onDisagree()
                            builder.instance.standalone.dialogContent.fill(null)
                        } else {
                            if (lastClickTime.element != 0L && currentClickTime - lastClickTime.element <= 2000) return
                            lastClickTime.element = currentClickTime
                            ToastUtils.showShortToast(builder.context, R.string.ew_policy_exit_policy_tip)
                            return
                        }
                    }
                    DisagreeAction.Exit -> {
                        acceptCallback?.onDisagree()
                        builder.instance.standalone.dialogContent.fill(null)
                    }
                    else -> {}
                }
            }
        }
        // Reached after a checked accept, ShowDialog, Exit or a confirmed ShowToast; closing goes
        // through the fragment when one is attached.
        dialog.fragment.let {
            if (it != null) {
                it.dismissSafely()
            } else dialog.dismiss()
        }
    }
}
