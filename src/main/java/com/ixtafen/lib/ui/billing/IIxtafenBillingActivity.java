/*
 * Debug screen that lists the purchases returned by IxtafenBilling and lets the user consume any
 * row that is not a subscription. onCreate sets up the list and starts a query for consumable
 * orders. Each PurchaseQueryCallback leads to a PurchaseQueryTask, which appends results to
 * purchases and then chains the subscription query. The query button clears the list and starts
 * the same chain again. A row's consume button calls IxtafenBilling.manager.consume and removes
 * the row when the call succeeds.
 */
package com.ixtafen.lib.ui.billing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.billing.IxtafenBilling;
import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.core.info.ProductInfo;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.EasyCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import callback.PurchaseQueryCallback;
import sdk.core.SdkUtils;

public class IIxtafenBillingActivity extends AppCompatActivity {

    public static final int DEFAULT_POSITION = 0;

    /**
     * The adapter is built over this same list, and PurchaseQueryTask appends to it through the
     * callback's billingActivity. Every add or remove therefore has to be followed by a matching
     * adapter notification.
     */
    public final List<PurchaseInfo> purchases = new ArrayList<>();
    public final PurchaseAdapter adapter = new PurchaseAdapter(purchases);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixtafen_billing_activity_layout);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);


        findViewById(R.id.tvQuery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size is read before clear() because the removal notification needs the count
                // of rows that were dropped. For example, 3 rows give a removed range of 0 to 3.
                int originSize = purchases.size();
                purchases.clear();
                adapter.notifyItemRangeRemoved(DEFAULT_POSITION, originSize);

                final String ORDER_CONSUMABLE = "inapp-consumable";
                // Restarts the chain at consumable orders. The task that handles this result then
                // queries "subs".
                IxtafenBilling.queryOrders(ORDER_CONSUMABLE, new PurchaseQueryCallback(IIxtafenBillingActivity.this, ORDER_CONSUMABLE));
            }
        });

        findViewById(R.id.ivBlack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 初始化查询消耗性订单
        final String ORDER_CONSUMABLE = "inapp-consumable";
        // Same starting query as the query button, so the screen fills itself on open.
        IxtafenBilling.queryOrders(ORDER_CONSUMABLE, new PurchaseQueryCallback(IIxtafenBillingActivity.this, ORDER_CONSUMABLE));
    }

    /**
     * The consuming flag is one per adapter, so only one consume request can be in flight across
     * all rows at a time.
     */
    public static class PurchaseAdapter extends RecyclerView.Adapter {

        public final List<PurchaseInfo> purchases;
        public boolean consuming = false;

        public PurchaseAdapter(List<PurchaseInfo> purchases) {
            this.purchases = purchases;
        }

        @Override
        public int getItemCount() {
            return purchases.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ixtafen_billing_activity_item_layout, viewGroup, false);
            return new PurchaseViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            PurchaseViewHolder holder = (PurchaseViewHolder) viewHolder;

            PurchaseInfo purchase = purchases.get(i);
            // get(0) requires each purchase to have at least one product config. Only the first
            // one decides the row's text and whether the consume button is shown.
            ProductConfig firstProduct = purchase.getProductList().get(0);
            ProductInfo productInfo = purchase.getProductInfo(firstProduct.getCode());
            if (productInfo != null) {
                holder.skuView.setText(productInfo.getCode());
                holder.descView.setText(productInfo.getDesc());
            } else {
                holder.skuView.setText(firstProduct.getCode());
                holder.descView.setText("");
            }

            // 订阅订单隐藏消耗按钮
            if (Objects.equals(firstProduct.getType(), "subs")) {
                // INVISIBLE keeps the button's space, so rows stay aligned. Both branches set
                // visibility because holders are reused, and a hidden button would otherwise carry
                // over to a consumable row.
                holder.consumeButton.setVisibility(View.INVISIBLE);
            } else {
                holder.consumeButton.setVisibility(View.VISIBLE);
            }
        }

        public class PurchaseViewHolder extends RecyclerView.ViewHolder {
            public TextView skuView;
            public TextView descView;
            public TextView consumeButton;

            public PurchaseViewHolder(@NonNull View itemView) {
                super(itemView);
                skuView = itemView.findViewById(R.id.tvSku);
                descView = itemView.findViewById(R.id.tvDesc);
                consumeButton = itemView.findViewById(R.id.tvConsume);
                // The listener is attached once per holder. It reads the holder's current adapter
                // position at click time, not at bind time.
                consumeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final PurchaseAdapter adapter = PurchaseAdapter.this;
                        // A second tap, on any row, while a consume is pending is ignored.
                        if (adapter.consuming) {
                            return;
                        }
                        adapter.consuming = true;

                        // This position is captured now and used later by the callback to remove
                        // the row.
                        final int position = getAdapterPosition();
                        PurchaseInfo purchase = purchases.get(position);
                        String purchaseToken = purchase.getPurchaseToken();
                        EasyCallBack callBack = new EasyCallBack() {
                            @Override
                            public void callback(@NonNull BillingEasyResult easyResult, @NonNull Object o) {
                                String purchaseToken = (String) o;

                                // Only a successful consume removes the row and notifies the
                                // adapter.
                                if (easyResult.isSuccess) {
                                    adapter.purchases.remove(position);
                                    adapter.notifyItemRemoved(position);

                                    SdkUtils.showToast("Consume Success!");
                                }
                                // The flag is reset whatever the outcome, so a failed consume can
                                // be retried.
                                adapter.consuming = false;
                            }
                        };
                        IxtafenBilling.manager.consume(purchaseToken, callBack);
                    }
                });
            }
        }
    }

}
