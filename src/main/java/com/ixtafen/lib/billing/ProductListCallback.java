/*
 * Ends a product query chain by handing the final query result and the product list it was built
 * with to the listener's callback.
 */
package com.ixtafen.lib.billing;

import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.ProductInfo;
import com.ixtafen.lib.billing.core.listener.EasyCallBack;

import java.util.List;

public final class ProductListCallback implements BillingManager.ResultListener {
  public final int mode;
  public final BillingManager.ProductQueryCallback listener;
  public final List products;

  public ProductListCallback(BillingManager.ProductQueryCallback listener, List products, int mode) {
    this.mode = mode;
    this.listener = listener;
    this.products = products;
  }

    @Override
  public final void onResult(BillingEasyResult result) {
// Mode 0 and any other mode run the same steps. Nothing is delivered when the result is null or
// the listener has no callback set, and a null listener with a non-null result throws.
switch(mode){
case  0 : {
      BillingManager.ProductQueryCallback listener = this.listener;
      List products = this.products;
      if (result != null) {
        EasyCallBack<List<ProductInfo>> callback = listener.callback;
        if (callback != null) {
          callback.callback(result, products);
        }
      }
break;
}
default : {
      BillingManager.ProductQueryCallback listener = this.listener;
      List products = this.products;
      if (result != null) {
        EasyCallBack<List<ProductInfo>> callback = listener.callback;
        if (callback != null) {
          callback.callback(result, products);
        }
      }
}
}
  }
}
