package com.ixtafen.policy.dialog.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * Builds one of the SDK's dialogs from its bundle. In a FragmentActivity the dialog lives in a
 * StateDialogFragment, so it is built again, with its saved state, when the activity is recreated;
 * any other context shows it directly.
 */
abstract class DialogBuilder(val context: Context, val instance: DialogEnum.Entry) {
    var fragment: StateDialogFragment? = null
    val bundle = Bundle()
    var showListener: DialogInterface.OnShowListener? = null
    var dismissListener: DialogInterface.OnDismissListener? = null

    abstract fun buildDialog(bundle: Bundle): Dialog

    open fun createDialog(): Dialog = buildDialog(bundle)

    /** What the fragment saves; subclasses park their callbacks in the content slots first. */
    open fun saveState(): Bundle = bundle

    /** True when the dialog is being rebuilt from a saved state. */
    open fun restoreState(savedInstanceState: Bundle?): Boolean {
        savedInstanceState?.let { bundle.putAll(it) }
        return savedInstanceState != null
    }

    open fun onDialogShown(restored: Boolean, dialog: Dialog) {
        showListener?.onShow(dialog)
        instance.shown = true
    }

    open fun onDialogDismissed(restored: Boolean, di: DialogInterface) {
        dismissListener?.onDismiss(di)
    }

    open fun setDismissListener(listener: DialogInterface.OnDismissListener): DialogBuilder {
        dismissListener = listener
        return this
    }

    open fun setShowListener(listener: DialogInterface.OnShowListener): DialogBuilder {
        showListener = listener
        return this
    }

    fun setArguments(arguments: Bundle): DialogBuilder {
        bundle.putAll(arguments)
        return this
    }

    fun show() {
        val activity = context as? FragmentActivity
        if (activity == null) {
            val dialog = createDialog()
            dialog.setOnShowListener { onDialogShown(false, dialog) }
            dialog.setOnDismissListener { onDialogDismissed(false, it) }
            dialog.show()
            return
        }
        val fragment = StateDialogFragment()
        fragment.builder = this
        this.fragment = fragment
        fragment.show(activity.supportFragmentManager, javaClass.name)
    }

    /** Shows the dialog unless this kind was shown already. */
    fun showOnce() {
        if (!instance.shown) show()
    }
}
