/*
 * Pairs the wrapped RecyclerView adapter with its NativeAdWrapAdapter and supplies counts and ids
 * to AdItemListBuilder's sources.
 */
package com.ixtafen.nativead;

import androidx.recyclerview.widget.RecyclerView;

public class WrappedAdapterSource implements AdItemListBuilder.ItemAdapterSource {
    public final RecyclerView.Adapter adapter;
    public final NativeAdWrapAdapter wrapper;

    public WrappedAdapterSource(NativeAdWrapAdapter wrapper, RecyclerView.Adapter adapter) {
        this.wrapper = wrapper;
        this.adapter = adapter;
    }

    public int itemCount() {
        return adapter.getItemCount();
    }

    public long itemIdAt(int i) {
        // Stable ids come from the adapter. Otherwise ids are read from wrapper.itemIds by
        // position.
        return adapter.hasStableIds() ? adapter.getItemId(i) : wrapper.itemIds.get(i);
    }

    /**
     * Counts adItems entries, not positions.
     */
    public int adCount() {
        return wrapper.adItems.size();
    }
}
