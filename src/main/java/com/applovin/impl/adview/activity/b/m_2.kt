/*
 * Dispatches a view click to one of three actions chosen by the integer tag a, casting the untyped
 * fields b, c and d to the types that branch expects. Tag 0 forwards to d_2.v, tag 1 handles the
 * continue and exit buttons of the policy dialog, and any other tag forwards to
 * DraraTixRequiredInformationActivity.a. The fields must match the tag's types when the listener
 * is built, or the casts throw ClassCastException at click time.
 */
package com.applovin.impl.adview.activity.b

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.applovin.impl.sdk.n_2
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.PolicyDialog
import com.ixtafen.policy.dialog.RealNameAuthDialog
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity
import com.draratix.android.sdk.api.data.o_2
import listener.AuthCallback
import listener.AuthListener

/** Click listener that runs one of several actions, chosen by [a]. */
class m_2(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val a: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (a) {
            0 -> d_2.v(b as d_2, c as Activity, d as n_2, view)
            1 -> {
                val dialogState = b as PolicyDialog.PolicyDialogState
                // The callback may be null here, in which case the continue branch leaves the
                // fragment's listener unset and the exit branch skips onExit.
                val callback = c as AuthCallback?
                val bundle = d as Bundle
                // A null view, or an id other than the two buttons, matches no branch and does
                // nothing.
                when (view?.id) {
                    R.id.ew_policy_continue -> {
                        // Both buttons reset this shown flag, so it is false after either one is
                        // clicked.
                        DialogEnum.instance.realNameAuth.shown = false
                        val authFragment = RealNameAuthDialog.RealNameAuthFragment(dialogState.context)
                        if (callback != null) {
                            authFragment.apply { listener = callback }
                        }
                        // The checker is copied only when the dialog state has one, so a null
                        // checker leaves the fragment's own value in place.
                        val checker: AuthListener? = dialogState.authChecker
                        if (checker != null) {
                            authFragment.apply {
                                authChecker = checker
                            }
                        }
                        // The dialog's bundle is handed to the fragment unchanged as its
                        // arguments.
                        authFragment.setArguments(bundle)
                        authFragment.show()
                    }

                    R.id.ew_policy_exit -> {
                        // The auth_mode user property is recorded as UnAuth only when
                        // CloseAuthMode is absent or false.
                        if (!bundle.getBoolean("CloseAuthMode", false)) {
                            EwEventSDK.setUserProperty(
                                dialogState.context,
                                "auth_mode",
                                EwPolicySDK.AuthMode.UnAuth.name
                            )
                        }
                        // The exit callback runs before the dialog content is cleared, so it can
                        // still reach those references.
                        callback?.onExit()
                        // Drop the references held by the dialog's owner.
                        dialogState.instance.standalone.dialogContent.fill(null)
                        DialogEnum.instance.realNameAuth.shown = false
                    }
                }
            }

            else -> DraraTixRequiredInformationActivity.a(
                b as DraraTixRequiredInformationActivity,
                c as o_2,
                d as EditText,
                view
            )
        }
    }

}
