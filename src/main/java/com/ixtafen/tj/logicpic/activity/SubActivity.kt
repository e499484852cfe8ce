/*
 * onInitView sets the layout and wires the three controls. onLoadData queries the subs products
 * and hands the result to SubBillingCallback with index 0. The success dialog is built lazily and
 * destroyed with the activity.
 */
package com.ixtafen.tj.logicpic.activity

import android.view.View
import com.ixtafen.lib.billing.IxtafenBilling
import com.ixtafen.tj.logicpic.dialog.SubSuccessDialog
import com.logic.nono.pixel.R

/**
 * The weekly subscription: its price (SubBillingCallback 0), buy (SubActivityClickListener 1), restore (2) and
 * close (0). A valid subscription shows the success dialog.
 */
class SubActivity : AppActivity() {
    val rewardDialog by lazy { SubSuccessDialog(this) }

    override fun onInitView() {
        setContentView(R.layout.sub_activity_layout)
        findViewById<View>(R.id.ivBack).setOnClickListener(SubActivityClickListener(this, 0))
        findViewById<View>(R.id.llBuy1).setOnClickListener(SubActivityClickListener(this, 1))
        findViewById<View>(R.id.tvRestore).setOnClickListener(SubActivityClickListener(this, 2))
    }

    override fun onLoadData() {
        IxtafenBilling.queryProducts("subs", SubBillingCallback(this, 0))
    }

    override fun onDestroy() {
        super.onDestroy()
        // This reads the lazy property, so a dialog that was never shown is created here just to
        // be destroyed.
        rewardDialog.destroy()
    }
}
