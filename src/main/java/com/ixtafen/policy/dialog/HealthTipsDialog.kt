/*
 * Shows a health-tips dialog whose two buttons both report confirmation to a HealthTipsCallback
 * and then close it. HealthTipsFragment is the builder: buildDialog creates the dialog and hands
 * over the builder's fragment and callback. When state is saved, the builder parks the callback in
 * slot 2 of the shared dialogContent array, and restoreState puts it back after recreation.
 * Closing goes through the fragment when one is attached and otherwise calls dismiss directly.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import callback.HealthTipsCallback
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.DialogBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.dialog.fragment.StateDialogFragment

internal class HealthTipsDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog), View.OnClickListener {
    companion object HealthTipsCompanion {
        const val UNSET_VALUE = 0

        private val healthTips = kotlin.run {
            DialogEnum.instance.healthTips
        }
    }

    private var fragment: StateDialogFragment? = null
    private var callback: HealthTipsCallback? = null

    init {
        setContentView(R.layout.ew_policy_dialog_health_tips)

        findViewById<View>(R.id.ew_policy_i_know)?.setOnClickListener(this)
        findViewById<View>(R.id.ew_policy_close)?.setOnClickListener(this)

        // Touches outside do not close the dialog, so it is meant to end through its buttons; key
        // handling comes from the shared DialogKeyListeners listener.
        setCanceledOnTouchOutside(false)
        setOnKeyListener(DialogKeyListeners.consumeBackKey)
    }

    /**
     * The clicked view is never checked, so close and i-know both call onConfirm.
     */
    override fun onClick(v: View?) {
        callback?.onConfirm()
        fragment.let {
            if (it != null) {
                it.dismissSafely()
            } else dismiss()
        }
    }

    class HealthTipsFragment(context: Context) : DialogBuilder(context, healthTips) {
        var callback: HealthTipsCallback? = null

        override fun saveState(): Bundle {
            instance.standalone.dialogContent[2] = callback
            return super.saveState()
        }

        override fun restoreState(savedInstanceState: Bundle?): Boolean {
            val callback1 = instance.standalone.dialogContent[2] as? HealthTipsCallback
            if (callback1 != null) {
                callback = callback1
            }
            return super.restoreState(savedInstanceState)
        }

        override fun onDialogShown(restored: Boolean, dialog: Dialog) {
            // Restored shows are skipped so a recreated dialog is not logged a second time.
            if (!restored) {
                EwEventSDK.logEvent(context, "popup_window", mapOf("popup_id" to "non_gametime"))
            }
            showListener?.onShow(dialog)
            instance.shown = true
        }

        override fun buildDialog(bundle: Bundle): Dialog {
            val dialog = HealthTipsDialog(context)
            dialog.fragment = fragment
            dialog.callback = callback
            return dialog
        }
    }
}
