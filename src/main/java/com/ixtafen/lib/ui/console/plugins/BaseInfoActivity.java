/*
 * Shows a list screen of key-value lines. onCreate calls fill, which puts a back view over a
 * RecyclerView bound to rows, then looks up three string resources by name and passes each value,
 * with its index, to a MaxKeyWriter. Lines arrive through g, which appends to rows and refreshes
 * the adapter on the UI thread. Because showList is static, other screens can lay out any adapter
 * the same way.
 */
package com.ixtafen.lib.ui.console.plugins;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adapter.BaseListAdapter;
import app.console.plugins.MaxKeyWriter;
import com.applovin.impl.a.a.b_2;

/**
 * The console plugin "查看Key": one line per key and its value, the ad-unit ids that the ads SDK reads written by
 * MaxKeyWriter. Rows may be added from any thread.
 */
public class BaseInfoActivity extends AppCompatActivity {
    public static int t;

    /**
     * CopyOnWriteArrayList lets g append from a background thread while the adapter reads the list
     * on the UI thread.
     */
    public final List<String> rows = new CopyOnWriteArrayList<>();
    /**
     * Binds each row to a plain padded TextView. The holder is an empty anonymous subclass because
     * RecyclerView.ViewHolder is abstract.
     */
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

    /** Shows a back view, whose click is b_2 with backMode, over adapter's rows as the screen's whole content. */
    public static void showList(Activity activity, RecyclerView.Adapter<?> adapter, int backMode) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView back = new TextView(activity);
        back.setText("返回");
        back.setPadding(32, 24, 32, 24);
        back.setOnClickListener(new b_2(activity, backMode));
        content.addView(back);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The list takes all the space below the back view.
        content.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.setContentView(content);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fill();
    }

    /** The screen's content and rows. */
    protected void fill() {
        showList(this, r, 11);
        String[] keys = {"sdkX_videoId", "sdkX_interstitialId", "sdkX_bannerId"};
        for (int i = 0; i < keys.length; i++) {
            // getIdentifier looks up each key by name at run time, so the app must define all
            // three string resources. An undefined name gives id 0, and getString fails on it.
            new MaxKeyWriter(this, i).invoke(getString(getResources().getIdentifier(keys[i], "string", getPackageName())));
        }
    }

    public void g(String key, String value) {
        rows.add(key + ": " + value);
        // notifyDataSetChanged must run on the UI thread, while g may be called from other
        // threads. runOnUiThread runs it at once on the UI thread and posts it otherwise.
        runOnUiThread(r::notifyDataSetChanged);
    }
}
