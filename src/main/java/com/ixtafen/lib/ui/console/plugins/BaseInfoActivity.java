package com.ixtafen.lib.ui.console.plugins;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adapter.BaseListAdapter;

/** The console plugin "查看Key": one line per key and its value. Rows may be added from any thread. */
public class BaseInfoActivity extends AppCompatActivity {
    public static int t;

    public final List<String> rows = new CopyOnWriteArrayList<>();
    public final BaseListAdapter<String> r = new BaseListAdapter<String>(rows) {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setPadding(32, 16, 32, 16);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }
    };

    /** Shows adapter as the screen's whole content, one row under another. */
    public static void showList(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList(this, r);
    }

    public void g(String key, String value) {
        rows.add(key + ": " + value);
        runOnUiThread(r::notifyDataSetChanged);
    }
}
