package com.android.billingclient.api

import java.util.function.Function

/** Test-only control of the Play Billing stand-in: a payment sheet that pays, and purchases the store already holds. */
object PlayStoreForTests {
    private var next = 0

    fun purchase(productId: String, state: Int = Purchase.PurchaseState.PURCHASED): Purchase {
        next++
        return Purchase("""{"orderId":"GPA.$next","productIds":["$productId"],"purchaseToken":"token-$next","purchaseState":$state}""", "")
    }

    fun pay(state: Int = Purchase.PurchaseState.PURCHASED) {
        BillingClient.payment = Function { details -> purchase(details.productId, state) }
    }

    fun own(productId: String, type: String) {
        BillingClient.owned[purchase(productId)] = type
    }

    fun reset() {
        BillingClient.payment = Function { null }
        BillingClient.owned.clear()
    }
}
