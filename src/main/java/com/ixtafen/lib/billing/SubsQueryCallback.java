/*
 * Second step of a product query chain. Once the previous query reports, it queries subscription
 * products with its skus and hands off to a ProductListCallback carrying the same mode.
 */
package com.ixtafen.lib.billing;

import com.ixtafen.lib.billing.core.info.BillingEasyResult;

import java.util.List;
import java.util.Objects;

public final class SubsQueryCallback implements BillingManager.ResultListener {
  public final int mode;
  public final BillingManager billing;
  public final List skus;
  public final List productIds;
  public final BillingManager.ProductQueryCallback listener;

  public SubsQueryCallback(BillingManager billing, List skus, List productIds, BillingManager.ProductQueryCallback listener, int mode) {
    this.mode = mode;
    this.billing = billing;
    this.skus = skus;
    this.productIds = productIds;
    this.listener = listener;
  }

    @Override
  public final void onResult(BillingEasyResult result) {
// The incoming result is passed into queryProducts rather than checked here. productIds goes both
// into the query and into the final callback, which delivers that list to the listener.
switch(mode){
case  0 : {
      BillingManager billing = this.billing;
      List skus = this.skus;
      List productIds = this.productIds;
      BillingManager.ProductQueryCallback listener = this.listener;
      Objects.requireNonNull(billing);
      billing.queryProducts("subs", skus, productIds, result, new ProductListCallback(listener, productIds, 0));
break;
}
default : {
      BillingManager billing = this.billing;
      List skus = this.skus;
      List productIds = this.productIds;
      BillingManager.ProductQueryCallback listener = this.listener;
      Objects.requireNonNull(billing);
      billing.queryProducts("subs", skus, productIds, result, new ProductListCallback(listener, productIds, 1));
}
}
  }
}
