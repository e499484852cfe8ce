/*
 * Carries one order query's answer from the billing library back to the billing console screen.
 * callback wraps this object, which holds the screen and the order type, together with the result
 * and the purchase list in a PurchaseQueryTask. It then posts that task to the screen's UI thread.
 */
package callback;

import androidx.annotation.NonNull;

import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.EasyCallBack;
import com.ixtafen.lib.ui.billing.IIxtafenBillingActivity;
import com.ixtafen.lib.ui.billing.PurchaseQueryTask;

import java.util.List;

/** The console billing tool's answer to one order query: the result is handled on the screen's UI thread. */
public class PurchaseQueryCallback implements EasyCallBack<List<PurchaseInfo>> {
    public final IIxtafenBillingActivity billingActivity;
    /**
     * Not read here; the task reads it back through this object.
     */
    public final String orderType;

    public PurchaseQueryCallback(IIxtafenBillingActivity billingActivity, String orderType) {
        this.billingActivity = billingActivity;
        this.orderType = orderType;
    }

    @Override
    public void callback(@NonNull BillingEasyResult result, List<PurchaseInfo> list) {
        billingActivity.runOnUiThread(new PurchaseQueryTask(this, result, list));
    }
}
