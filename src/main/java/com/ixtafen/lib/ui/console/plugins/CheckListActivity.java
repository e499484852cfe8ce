/*
 * Shows a list of check statuses in a RecyclerView. q holds the CheckStatus items, and r is an
 * adapter over q whose rows are CheckListLayout views filled with each status's name, tag and
 * state. onCreate first hands r to BaseInfoActivity.showList, then queues a CheckListLoader on
 * SdkExecutor and gives it this activity.
 */
package com.ixtafen.lib.ui.console.plugins;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.console.info.CheckStatus;
import com.ixtafen.lib.ui.console.layout.CheckListLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adapter.BaseListAdapter;
import app.console.plugins.CheckListLoader;
import sdk.core.SdkExecutor;

/** Every item of every registered check list (the console shows five a check), which CheckListLoader gathers off the UI thread. */
public class CheckListActivity extends AppCompatActivity {
    public static int s;

    /**
     * The list behind r is copy-on-write, so a reader on the UI thread never sees a change that is
     * only partly done.
     */
    public final List<CheckStatus> q = new CopyOnWriteArrayList<>();
    public final BaseListAdapter<CheckStatus> r = new BaseListAdapter<CheckStatus>(q) {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps each new
            // CheckListLayout.
            return new RecyclerView.ViewHolder(new CheckListLayout(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // This cast holds because r's onCreateViewHolder makes every row view as a
            // CheckListLayout.
            CheckListLayout row = (CheckListLayout) holder.itemView;
            CheckStatus status = q.get(position);
            row.setTitle(status.getName());
            row.setEventName(status.getTag());
            row.setState(status.getState());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseInfoActivity.showList(this, r, 12);
        // The loader is queued rather than run here, so onCreate returns without waiting for it.
        SdkExecutor.execute(new CheckListLoader(this, 0));
    }
}
