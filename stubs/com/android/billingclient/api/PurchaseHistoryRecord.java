/* Stand-in of Play Billing's PurchaseHistoryRecord (see BillingClient): a past purchase, read from its JSON as the
 * store sends it, with the same fields as a Purchase. The first commit's dispatcher d_2 names it; the stand-in
 * keeps no purchase history. */
package com.android.billingclient.api;

import org.json.JSONException;

public class PurchaseHistoryRecord extends Purchase {
    public PurchaseHistoryRecord(String originalJson, String signature) throws JSONException {
        super(originalJson, signature);
    }
}
