/*
 * The fragment keeps a DialogBuilder across activity recreation. onSaveInstanceState stores the
 * builder's class name and its saved Bundle. onCreateDialog uses the builder already set, or
 * rebuilds one from that name and restores its state. The restored flag then goes to the builder's
 * shown and dismissed callbacks.
 */
package com.ixtafen.policy.dialog.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** Hosts a DialogBuilder's dialog; after the activity is recreated it makes the builder again by its class. */
class StateDialogFragment : DialogFragment() {
    internal var builder: DialogBuilder? = null
    private var restored = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no builder set and no saved state, the !! calls throw. getConstructor finds only a
        // public constructor that takes a Context.
        val builder = builder ?: Class.forName(savedInstanceState!!.getString(BUILDER)!!)
            .getConstructor(Context::class.java).newInstance(requireActivity()) as DialogBuilder
        this.builder = builder
        builder.fragment = this
        restored = builder.restoreState(savedInstanceState?.getBundle(STATE))
        return builder.createDialog().also { dialog -> dialog.setOnShowListener { builder.onDialogShown(restored, dialog) } }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        builder?.let {
            outState.putString(BUILDER, it.javaClass.name)
            outState.putBundle(STATE, it.saveState())
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        builder?.onDialogDismissed(restored, dialog)
    }

    fun dismissSafely() {
        // dismissAllowingStateLoss also works after state is saved; a fragment that is not added
        // is left alone.
        if (isAdded) dismissAllowingStateLoss()
    }

    private companion object {
        const val BUILDER = "ew_policy_builder"
        const val STATE = "ew_policy_state"
    }
}
