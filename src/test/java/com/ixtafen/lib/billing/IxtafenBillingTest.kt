/*
 * Tests billing through its façade against a Play Billing client controlled by PlayStoreForTests:
 * reset makes the payment sheet return nothing, pay makes it return a purchase and own puts a
 * purchase in the store. Each test builds an activity and passes it to f_2.b, and store answers
 * are posted, so results appear only after the main looper idles. Answers collects every
 * callback's results and items, and owned reads back the codes of valid purchases that the store
 * holds for a type.
 */
package com.ixtafen.lib.billing

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.PlayStoreForTests
import com.android.billingclient.api.Purchase
import com.ixtafen.lib.billing.core.anno.ProductType
import com.ixtafen.lib.billing.core.info.BillingEasyResult
import com.ixtafen.lib.billing.core.info.ProductInfo
import com.ixtafen.lib.billing.core.info.PurchaseInfo
import com.ixtafen.lib.billing.core.listener.BillingEasyListener
import com.ixtafen.lib.billing.core.listener.EasyCallBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.ixtafen.tj.logicpic.GameTestRunner

/** Billing as the game uses it: products registered at start, init on the first screen, purchase and restore. */
@RunWith(GameTestRunner::class)
class IxtafenBillingTest {
    private lateinit var activity: Activity

    /**
     * Entries gather across calls, so results shows how many times the callback ran.
     */
    class Answers<T> : EasyCallBack<List<T>> {
        val results = mutableListOf<BillingEasyResult>()
        val items = mutableListOf<T>()
        override fun callback(result: BillingEasyResult, list: List<T>) {
            results += result
            items += list
        }
        /**
         * Casts the items to PurchaseInfo, drops those that are not valid and flattens the codes
         * of each purchase's products.
         */
        fun codes() = (items as List<PurchaseInfo>).filter { it.isValid }.flatMap { p -> p.productList.map { it.code } }
    }

    @Before
    fun start() {
        PlayStoreForTests.reset()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        f_2.b(activity)
    }

    /** the store answers product queries later, on the main thread */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The answer is read straight after queryOrders returns, with no idle in between.
     */
    private fun owned(type: String) = Answers<PurchaseInfo>().also { IxtafenBilling.queryOrders(type, it) }.codes()

    @Test
    fun aPaidPurchaseReachesTheCallbackOnceAndIsConsumed() {
        PlayStoreForTests.pay()
        val bought = Answers<PurchaseInfo>()
        IxtafenBilling.purchase(activity, "inapp_1", bought)
        // Two purchases, but only inapp_1 has a callback; single on results shows that inapp_2's
        // answer does not reach it.
        IxtafenBilling.purchase(activity, "inapp_2", null)
        idle()
        assertTrue(bought.results.single().isSuccess)
        assertEquals(listOf("inapp_1"), bought.codes())
        // Consumables are consumed after delivery, so the store holds none afterwards.
        assertEquals(emptyList<String>(), owned(ProductType.INAPP_CONSUMABLE))
    }

    @Test
    fun unpaidByDefaultNothingIsDeliveredOrOwned() {
        val bought = Answers<PurchaseInfo>()
        IxtafenBilling.purchase(activity, "noads", bought)
        // Both the façade and BillingManager are tried, and with the payment sheet returning null
        // nothing is delivered.
        BillingManager.purchase(activity, "weekly", bought)
        idle()
        assertFalse(bought.results.any { it.isSuccess })
        assertTrue(bought.items.isEmpty())
        assertEquals(emptyList<String>(), owned(ProductType.INAPP_NON_CONSUMABLE) + owned(ProductType.SUBS))
    }

    @Test
    fun aPendingPurchaseIsNotValidAndNotAcknowledged() {
        PlayStoreForTests.pay(Purchase.PurchaseState.PENDING)
        val bought = Answers<PurchaseInfo>()
        IxtafenBilling.purchase(activity, "noads", bought)
        idle()
        assertFalse(bought.items.single().isValid)
        // A PENDING purchase is delivered but is not valid, and the store's copy stays
        // unacknowledged.
        assertFalse(Answers<PurchaseInfo>().also { IxtafenBilling.queryOrders(ProductType.INAPP_NON_CONSUMABLE, it) }.items.single().isAcknowledged)
    }

    @Test
    fun restoreRedeliversOwnedPurchasesAndConsumesConsumablesOnce() {
        PlayStoreForTests.own("inapp_life_1", "inapp")
        PlayStoreForTests.pay()
        // The store already owns inapp_life_1, and weekly is bought through BillingManager with no
        // callback.
        BillingManager.purchase(activity, "weekly", null)
        idle()
        val restored = Answers<PurchaseInfo>()
        f_2.e(ProductType.INAPP_CONSUMABLE, restored)
        // The same callback goes to both f_2.e and the holder, yet inapp_life_1 must be listed
        // only once.
        BillingRestoreCallbackHolder.add(ProductType.INAPP_CONSUMABLE, restored)
        assertEquals(listOf("inapp_life_1"), restored.codes())
        assertEquals(listOf("weekly"), owned(ProductType.SUBS))
        // Asked twice, the subscription is still owned, so neither restore nor queries consume it.
        assertEquals(listOf("weekly"), owned(ProductType.SUBS))
    }

    @Test
    fun anUnregisteredProductIsRefusedWithoutAnswer() {
        PlayStoreForTests.pay()
        val bought = Answers<PurchaseInfo>()
        IxtafenBilling.purchase(activity, "inapp_9", bought)
        idle()
        // inapp_9 is not registered, so the callback never runs and the store gains nothing.
        assertTrue(bought.results.isEmpty())
        assertEquals(emptyList<String>(), owned(ProductType.INAPP_CONSUMABLE))
    }

    @Test
    fun theShopListsEveryRegisteredProductWithItsPrice() {
        val prices = mutableMapOf<String, String>()
        val shop = object : BillingEasyListener {
            override fun onQueryProduct(result: BillingEasyResult, productInfoList: MutableList<ProductInfo>) {
                productInfoList.forEach { prices[it.code] = it.price }
            }
        }
        // The shared listener list gets the shop only for this query, and it is removed before the
        // assertions.
        BillingManager.listenerList.add(shop)
        IxtafenBilling.manager.queryProduct(null)
        idle()
        BillingManager.listenerList.remove(shop)
        // The seven codes registered at start must all come back, each with a non-empty price.
        assertEquals(setOf("inapp_1", "inapp_2", "inapp_3", "inapp_life_1", "inapp_life_2", "noads", "weekly"), prices.keys)
        assertTrue(prices.values.all { it.isNotEmpty() })
        val subs = Answers<ProductInfo>()
        IxtafenBilling.queryProducts(ProductType.SUBS, subs)
        idle()
        // A subscription's price equals the price of the first entry in offsetInfoList.
        assertEquals(subs.items.single().price, subs.items.single().googleProductDetails.offsetInfoList[0].price)
    }
}
