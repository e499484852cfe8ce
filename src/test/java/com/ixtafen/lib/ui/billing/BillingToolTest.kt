/*
 * Registers one consumable and one subscription, initializes billing, puts both in the store, then
 * opens IIxtafenBillingActivity and checks its list and consume button. Automatic consuming is
 * turned off so that the owned consumable stays until the tool consumes it. restore turns
 * consuming back on and empties the store for later tests.
 */
package com.ixtafen.lib.ui.billing

import android.app.Activity
import android.os.Looper
import android.view.View
import com.android.billingclient.api.PlayStoreForTests
import com.ixtafen.lib.billing.BillingManager
import com.ixtafen.lib.billing.IxtafenBilling
import com.ixtafen.lib.billing.core.anno.ProductType
import com.ixtafen.lib.billing.core.info.PurchaseInfo
import com.ixtafen.lib.billing.core.listener.EasyCallBack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ixtafen.tj.logicpic.GameTestRunner
import org.robolectric.Shadows.shadowOf

/** The console's billing tool: it lists what the store holds and consumes a consumable on request. */
@RunWith(GameTestRunner::class)
class BillingToolTest {
    @After
    fun restore() {
        BillingManager.billingConfig.isAutoConsume = true
        PlayStoreForTests.reset()
    }

    @Test
    fun listsTheStoresPurchasesAndConsumesOne() {
        IxtafenBilling.addProducts(ProductType.INAPP_CONSUMABLE, "inapp_1")
        IxtafenBilling.addProducts(ProductType.SUBS, "weekly")
        IxtafenBilling.init(Robolectric.buildActivity(Activity::class.java).setup().get())
        // This is off so that the tool still finds inapp_1 owned.
        BillingManager.billingConfig.isAutoConsume = false
        PlayStoreForTests.own("inapp_1", "inapp")
        PlayStoreForTests.own("weekly", "subs")

        val tool = Robolectric.buildActivity(IIxtafenBillingActivity::class.java).setup().get()
        // Idling lets the tool's store query answer and fill purchases.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("inapp_1", "weekly"), tool.purchases.map { it.productList[0].code })
        val list = tool.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        val consume = { row: Int -> list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.tvConsume) }
        // Row 1 is the subscription, and its consume button is invisible.
        assertEquals(View.INVISIBLE, consume(1).visibility)

        consume(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Consuming row 0 removes inapp_1 from the list, and the store's consumable query then
        // comes back empty.
        assertEquals(listOf("weekly"), tool.purchases.map { it.productList[0].code })
        val held = mutableListOf<PurchaseInfo>()
        IxtafenBilling.queryOrders(ProductType.INAPP_CONSUMABLE, EasyCallBack { _, found -> held += found })
        assertEquals(emptyList<PurchaseInfo>(), held)
    }
}
