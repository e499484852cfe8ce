/*
 * Handles the subscription screen's clicks by mode: 0 closes the activity, 1 starts the "weekly"
 * purchase, and other modes query existing "subs" orders. Results go to SubBillingCallback, whose
 * mode picks how they are handled.
 */
package com.ixtafen.tj.logicpic.activity

import android.view.View
import com.ixtafen.lib.billing.IxtafenBilling
import com.tjbaobao.framework.utils.Tools

class SubActivityClickListener(val activity: SubActivity, val mode : Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(mode) {
            0 -> {
                val subActivity = activity
                if (!Tools.cantOnclik()) {
                    subActivity.finish()
                }
            }
            1 -> {
                val subActivity = activity
                if (!Tools.cantOnclik()) {
                    IxtafenBilling.purchase(subActivity.getActivity(), "weekly",
                        SubBillingCallback(subActivity, 2)
                    )
                }
            }
            else -> {
                // Unlike modes 0 and 1, this branch does not check Tools.cantOnclik before acting.
                val subActivity = activity
                IxtafenBilling.queryOrders("subs",
                    SubBillingCallback(subActivity, 1)
                )
            }
        }
    }
}
