/*
 * Activity that fills a ValueInfo list from IxtafenABTest, attaches an ABTestAdapter and a
 * listener to it, and wires the back button to finish. The editDialog field is not set in the code
 * shown; onDestroy clears it.
 */
package com.ixtafen.lib.ui.config;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.config.IxtafenABTest;
import com.ixtafen.lib.config.abtest.info.ABValueInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every AB test from IxtafenABTest. The list is loaded once, in onCreate.
 */
public class IABTestActivity extends AppCompatActivity {

    public static final int DEFAULT_POSITION = 0;

    public ABTestEditDialog editDialog;

    public final List<ABValueInfo> values = new ArrayList<>();
    /**
     * The adapter is built over values, which is filled after the adapter is attached to the
     * RecyclerView.
     */
    public final ABTestAdapter adapter = new ABTestAdapter(values);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abtest_main_layout);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(IABTestActivity.this));

        adapter.listener = new androidx.activity.result.a_2(this, 14);

        values.addAll(IxtafenABTest.getAllTest());
        // One ranged insert from position 0 covers every loaded test. An empty result gives a
        // count of 0 and shows nothing.
        adapter.notifyItemRangeInserted(DEFAULT_POSITION, values.size());

        findViewById(R.id.ivBlack).setOnClickListener(v ->
                finish());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the dialog reference so that it does not outlive the destroyed activity.
        editDialog = null;
    }
}
