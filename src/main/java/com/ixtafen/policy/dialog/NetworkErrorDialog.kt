/*
 * Shows a network-error dialog that either acknowledges the error or opens the system settings,
 * and reports the choice to a NetworkErrorCallback. Builder creates the dialog in buildDialog and
 * passes its fragment and callback into the dialog's private fields. Across a state save, Builder
 * keeps the callback by storing it in slot 2 of the shared dialogContent array and reading it back
 * in restoreState. Every click ends by closing the dialog, through the fragment if one is set.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import callback.NetworkErrorCallback
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.DialogBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.dialog.fragment.StateDialogFragment

internal class NetworkErrorDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog), View.OnClickListener {
    companion object NetworkErrorCompanion {
        private val networkError = DialogEnum.instance.networkError
    }

    private var fragment: StateDialogFragment? = null
    private var callback: NetworkErrorCallback? = null

    init {
        setContentView(R.layout.ew_policy_dialog_network_error)
        findViewById<View>(R.id.ew_policy_i_know)?.setOnClickListener(this)
        findViewById<View>(R.id.ew_policy_goto_setting)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or any other id calls no callback but still falls through to the dismissal
        // below.
        when (v?.id) {
            R.id.ew_policy_i_know -> callback?.onConfirm()
            R.id.ew_policy_goto_setting -> {
                EwEventSDK.logEvent(context, "button_click", mapOf("button_id" to "goto_setting"))
                // The settings screen is requested before onGoToSettings runs, and the click is
                // logged before either.
                context.startActivity(Intent(Settings.ACTION_SETTINGS))
                callback?.onGoToSettings()
            }
        }
        fragment.let {
            if (it != null) {
                it.dismissSafely()
            } else dismiss()
        }
    }

    class Builder(context: Context) : DialogBuilder(context, networkError) {
        var callback: NetworkErrorCallback? = null

        override fun saveState(): Bundle {
            // Written before super.saveState into the object slot shared through instance, so the
            // callback is kept by reference rather than inside the returned Bundle.
            instance.standalone.dialogContent[2] = callback
            return super.saveState()
        }

        override fun restoreState(savedInstanceState: Bundle?): Boolean {
            val callback1 = instance.standalone.dialogContent[2] as? NetworkErrorCallback
            // A missing slot, or one holding another type, leaves the current callback as it is.
            if (callback1 != null) {
                callback = callback1
            }
            return super.restoreState(savedInstanceState)
        }

        override fun onDialogShown(restored: Boolean, dialog: Dialog) {
            if (!restored) {
                EwEventSDK.logEvent(context, "popup_window", mapOf("popup_id" to "networkError"))
            }
            showListener?.onShow(dialog)
            // Marks the entry as shown once the show listener has run, whether the show is fresh
            // or restored.
            instance.shown = true
        }

        override fun onDialogDismissed(restored: Boolean, di: DialogInterface) {
            super.onDialogDismissed(restored, di)
        }

        override fun buildDialog(bundle: Bundle): Dialog {
            val dialog = NetworkErrorDialog(context)
            dialog.fragment = fragment
            dialog.callback = callback
            return dialog
        }

        /**
         * Returns Builder so chained calls keep the subclass type.
         */
        override fun setDismissListener(listener: DialogInterface.OnDismissListener): Builder {
            dismissListener = listener
            return this
        }

        override fun setShowListener(listener: DialogInterface.OnShowListener): Builder {
            showListener = listener
            return this
        }
    }
}
