/*
 * Sends one purchase through VerifyHelper and checks two results. Its callback answers false
 * before verifyPurchase returns. OrderDatabase then holds that purchase as its only order and as
 * its earliest failed verification, under its order id.
 */
package com.ralvodex.sdk.purchase

import com.ralvodex.sdk.purchase.order.OrderDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.ixtafen.tj.logicpic.GameTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(GameTestRunner::class)
class VerifyHelperTest {
    @Test
    fun aPurchaseSentForVerificationIsKeptAsAnOrderAndNeverConfirmed() {
        val app = RuntimeEnvironment.getApplication()
        VerifyHelper.getInstance().init(app)
        var verified: Boolean? = null
        VerifyHelper.getInstance().verifyPurchase("inapp", "inapp_1", "US$0.99", 990000, "USD", "GPA.7", "token-7", 1000L) { verified = it }
        // A null here would mean the callback had not run by the time verifyPurchase returned.
        assertEquals(false, verified)
        val orders = OrderDatabase.getInstance(app)
        assertEquals("GPA.7", orders.queryEarliestVerifyFailed().getString("__orderid"))
        // single() fails unless exactly one order is stored, so saving the purchase twice would
        // fail here.
        assertTrue(orders.queryAll().single().contains("sku:inapp_1"))
    }
}
