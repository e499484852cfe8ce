/*
 * Adapter that shows one card per ABValueInfo, with its plan name, a valid or invalid badge, its
 * name, its description and a nested list of its parameters. Each view holder owns its own
 * parameter list and ABParameterAdapter. Binding rebuilds that list from the value's parameterMap
 * and refreshes the nested adapter, so a reused holder never shows the previous row's parameters.
 */
package com.ixtafen.lib.ui.config;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.config.IxtafenABTest;
import com.ixtafen.lib.config.abtest.info.ABParameterInfo;
import com.ixtafen.lib.config.abtest.info.ABValueInfo;

import java.util.ArrayList;
import java.util.List;

import adapter.ABParameterAdapter;
import adapter.BaseListAdapter;

public class ABTestAdapter extends BaseListAdapter<ABValueInfo> {

    public ABTestListener listener;

    /**
     * The list goes to BaseListAdapter. Binding reads rows back through its items field.
     */
    public ABTestAdapter(List list) {
        super(list);
    }

    @NonNull
    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the item root's layout params are not
        // resolved against the RecyclerView.
        View itemView = View.inflate(parent.getContext(), R.layout.abtest_ab_history_item_layout, null);
        return new ABTestViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ABTestViewHolder viewHolder = (ABTestViewHolder) holder;

        ABValueInfo valueInfo = this.items.get(position);
        // The plan label comes from IxtafenABTest and is keyed by the value's position field.
        viewHolder.planView.setText(IxtafenABTest.getPlanName(valueInfo.position));

        // The text and the selected state are set in both branches because holders are reused.
        // Otherwise a row would keep the badge state of the last value bound to it.
        if (valueInfo.isValid()) {
            viewHolder.validView.setText("有效");
            viewHolder.validView.setSelected(true);
        } else {
            viewHolder.validView.setText("无效");
            viewHolder.validView.setSelected(false);
        }

        viewHolder.nameView.setText(valueInfo.name);
        viewHolder.descView.setText(valueInfo.desc);

        // The list is cleared first because the holder may have shown another value. A null
        // parameterMap leaves the nested list empty.
        viewHolder.parameters.clear();
        if (valueInfo.parameterMap != null) {
            for (String key : valueInfo.parameterMap.keySet()) {
                String value = valueInfo.parameterMap.get(key);
                ABParameterInfo parameterInfo = new ABParameterInfo();
                parameterInfo.key = key;
                parameterInfo.value = value;
                viewHolder.parameters.add(parameterInfo);
            }
        }
        // The nested list is replaced as a whole, so a full data-set refresh is used rather than
        // ranged notifications.
        viewHolder.parameterAdapter.notifyDataSetChanged();
    }

    public class ABTestViewHolder extends RecyclerView.ViewHolder {
        public final ABTestAdapter outer = ABTestAdapter.this;
        public TextView nameView, validView, planView;
        public RecyclerView recyclerView;
        public TextView descView;

        /**
         * Each holder has its own list, and the nested adapter is built over it, so parameters
         * from one card never mix with another's.
         */
        public final List<ABParameterInfo> parameters = new ArrayList<>();
        public ABParameterAdapter parameterAdapter = new ABParameterAdapter(parameters);

        public ABTestViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tvName);
            validView = itemView.findViewById(R.id.tvValid);
            planView = itemView.findViewById(R.id.tvPlan);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            descView = itemView.findViewById(R.id.tvDesc);

            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            recyclerView.setAdapter(parameterAdapter);

            parameterAdapter.listener = new androidx.activity.result.a_2(this, 13);
        }
    }

    public interface ABTestListener {
    }

}
