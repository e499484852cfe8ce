/*
 * Shows the policy text full screen in a WebView, built from a policy configuration that each
 * builder can override. PolicyContentFragment.buildDialog copies onto the dialog's policyConfig
 * any override keys present in the bundle. It then inflates the layout, wires the close button and
 * loads the HTML produced from that config. setContentType and setDismissListener return the
 * builder itself so calls can be chained.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.DialogBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum

internal class PolicyContentDialog private constructor(context: Context) : Dialog(context, R.style.EwPolicyFullScreenDialog) {
    companion object {
        const val UNSET_VALUE = 0
    }

    /**
     * Read from EwPolicySDK when the dialog is constructed, then changed by buildDialog before any
     * HTML is built from it.
     */
    val policyConfig = EwPolicySDK.getPolicyConfig(context)

    class PolicyContentFragment(context: Context) : DialogBuilder(context, DialogEnum.instance.policyContent) {
        override fun setDismissListener(dismissListener: DialogInterface.OnDismissListener): PolicyContentFragment {
            this.dismissListener = dismissListener
            return this
        }

        override fun onDialogShown(restored: Boolean, dialog: Dialog) {
            if (!restored) {
                EwEventSDK.logEvent(context, "popup_window", mapOf("popup_id" to "PolicyContent"))
            }
            showListener?.onShow(dialog)
            instance.shown = true
        }

        override fun buildDialog(bundle: Bundle): Dialog {
            val dialog = PolicyContentDialog(context)
            //如果未包含则使用配置文件中的值。
            bundle.run {
                if (containsKey("PolicyTextColor")) {
                    // Because containsKey was checked first, the getInt fallback values are not
                    // reached on this path.
                    dialog.policyConfig.foreColor = getInt("PolicyTextColor", 0x3D3D3D)
                }
                if (containsKey("PolicyBgColor")) {
                    dialog.policyConfig.bgColor = getInt("PolicyBgColor", Color.WHITE)
                }
                if (containsKey("PolicyAccount")) {
                    val accountNo = getInt("PolicyAccount", 0)
                    // Matches the stored number against each PolicyAccount's no; for an unknown
                    // number find returns null and the configured account is left unchanged.
                    val account = EwPolicySDK.PolicyAccount.values().find { it.no == accountNo }
                    if (account != null){
                        dialog.policyConfig.setAccount(account)
                    }
                }
                // The account and email keys must both be present, and the China flag defaults to
                // false when it is absent.
                if (containsKey("PolicyCustomAccount") && containsKey("PolicyEmail")) {
                    val account = getString("PolicyCustomAccount", "")
                    val email = getString("PolicyEmail", "")
                    val isGoogleCN = getBoolean("PolicyIsCNAccount", false)
                    dialog.policyConfig.setCustomAccount(account, email, isGoogleCN)
                }
                if (containsKey("PolicyContentType")) {
                    dialog.policyConfig.policyType = getInt("PolicyContentType", 1)
                }
            }
            // All overrides must be applied before buildHtml below, which reads the config.
            dialog.setContentView(R.layout.ew_policy_content)

            // The close button both cancels and dismisses, so cancel listeners as well as dismiss
            // listeners are notified.
            dialog.findViewById<View>(R.id.ew_policy_close)?.setOnClickListener {
                dialog.cancel()
                dialog.dismiss()
            }

            val webView = dialog.findViewById<WebView>(R.id.ew_policy_content)
            val html = dialog.policyConfig.buildHtml()
            // With no base URL, the HTML is loaded as standalone data and decoded as UTF-8.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)

            return dialog
        }

        fun setContentType(policyContentType: Int): PolicyContentFragment {
            // Stored under the PolicyContentType key that buildDialog checks, so it overrides the
            // config's policyType when the dialog is built.
            bundle.putInt("PolicyContentType", policyContentType)
            return this
        }
    }
}
