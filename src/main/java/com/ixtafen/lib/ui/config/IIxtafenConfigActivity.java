/*
 * Debug screen that lists the entries of ConfigRegistry.store. Each row shows the key, a readable
 * label and, when the row is expanded, the value. onCreate copies the entries into a new list
 * while holding the store's lock, so later changes to the store do not alter what is shown.
 * Tapping a row makes it the one expanded row. The rows that were expanded and newly expanded are
 * rebound to show the change.
 */
package com.ixtafen.lib.ui.config;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.config.ConfigRegistry;

import java.util.ArrayList;
import java.util.List;

import storage.ConfigStore;

public class IIxtafenConfigActivity extends AppCompatActivity {

    public static final int DEFAULT_POSITION = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixtafen_config_activity_layout);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ConfigStore configStore = ConfigRegistry.store;
        List<ConfigStore.Entry> list;
        // Copying while holding the store's monitor keeps the snapshot consistent with any code
        // that changes entries under the same lock.
        synchronized (configStore) {
            list = new ArrayList<>(configStore.entries);
        }
        recyclerView.setAdapter(new ConfigAdapter(list));

        findViewById(R.id.ivBlack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Adapter over the snapshot list. selectedPosition is static, with -1 meaning no row is open,
     * so the open row index is shared by all instances and is still set when the screen is opened
     * again.
     */
    public static class ConfigAdapter extends RecyclerView.Adapter {

        // 当前展开的条目位置
        public static int selectedPosition = -1;
        public final List<ConfigStore.Entry> items;

        public ConfigAdapter(List<ConfigStore.Entry> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.ixtafen_config_activity_item_layout, viewGroup, false);
            return new ConfigViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ConfigViewHolder holder = (ConfigViewHolder) viewHolder;
            ConfigStore.Entry item = items.get(i);
            holder.keyView.setText(item.key);

            String key = item.key;
            // Known keys get fixed labels. Any other key takes its label from
            // ConfigRegistry.descriptions, cast to String.
            switch(key) {
                case "IxtafenAdConfigA":
                    holder.value1View.setText("通用广告策略控制(A方案)");
                    break;
                case "adControllerConfigA":
                    holder.value1View.setText("新通用广告策略控制(A方案)");
                    break;
                case "IxtafenEventConfig":
                    holder.value1View.setText("通用埋点开关配置");
                    break;
                case "holidayConfig":
                    holder.value1View.setText("通用节日开关配置");
                    break;
                case "ABTest":
                    holder.value1View.setText("AB测试配置");
                    break;
                case "native_switch":
                    holder.value1View.setText("原生列表广告开关");
                    break;
                case "native_ads":
                    holder.value1View.setText("原生列表广告配置");
                    break;
                case "nativeAdCard":
                    holder.value1View.setText("原生卡片广告配置");
                    break;

                case "upload_stats":
                    holder.value1View.setText("原生列表广告-上报数据开关");
                    break;
                case "no_ad_version_name":
                    holder.value1View.setText("原生列表广告-无广告版本");
                    break;

                default:
                    holder.value1View.setText((String) ConfigRegistry.descriptions.get(key));
            }

            holder.value2View.setText(item.value);

            // Only the row at selectedPosition shows its value. GONE removes the space for the
            // others. Both branches are needed because holders are reused.
            if (i == selectedPosition) {
                holder.valueLayout.setVisibility(View.VISIBLE);
            } else {
                holder.valueLayout.setVisibility(View.GONE);
            }
        }

        public class ConfigViewHolder extends RecyclerView.ViewHolder {
            public static final int DEFAULT_POSITION = 0;
            public final ConfigAdapter outer = ConfigAdapter.this;

            public final TextView keyView;
            public final TextView value1View;
            public final TextView value2View;
            public final LinearLayoutCompat valueLayout;

            public ConfigViewHolder(@NonNull View itemView) {
                super(itemView);
                keyView = itemView.findViewById(R.id.tvKey);
                value1View = itemView.findViewById(R.id.tvValue1);
                value2View = itemView.findViewById(R.id.tvValue2);
                valueLayout = itemView.findViewById(R.id.llValue);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The old position is saved before it is overwritten so that both rows can
                        // be rebound. For example, with row 2 open, tapping row 5 collapses 2 and
                        // expands 5. Tapping the row that is already open leaves it open.
                        int oldSelectedPosition = selectedPosition;
                        selectedPosition = getAdapterPosition();

                        notifyItemChanged(oldSelectedPosition);
                        notifyItemChanged(selectedPosition);
                    }
                });
            }
        }
    }

}
