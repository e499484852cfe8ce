/*
 * Builds a list of ItemState snapshots that describe the rows the wrapping adapter shows.
 * buildItems chooses a source: the plain adapter items when ads are disabled, an empty list when
 * the wrapped adapter has no items, and otherwise the rows with ads interleaved. Every source
 * casts adapter to WrappedAdapterSource, and buildItems casts config to AdapterAdConfig, so the
 * builder must be built with those types.
 */
package com.ixtafen.nativead;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.nativead.ItemState;

public class AdItemListBuilder {
    public interface ItemSource {
        List<ItemState> getItems();
    }

    public interface AdStateSource {

    }

    public interface ItemAdapterSource {

    }

    public class AdapterItemsSource implements ItemSource {

        @Override
        public List<ItemState> getItems() {
            WrappedAdapterSource source = (WrappedAdapterSource) adapter;
            List<ItemState> items = new ArrayList<>(source.itemCount());
            for (int i = 0; i < source.itemCount(); i++) {
                int viewType = source.adapter.getItemViewType(i);
                // Ids come from WrappedAdapterSource.itemIdAt, so adapters without stable ids rely
                // on wrapper.itemIds.
                long itemId = source.itemIdAt(i);
                items.add(new ItemState(viewType, itemId, false));
            }
            return items;
        }
    }

    public class AdOnlySource implements ItemSource {

        @Override
        public List<ItemState> getItems() {
            WrappedAdapterSource source = (WrappedAdapterSource) adapter;
            List<ItemState> items = new ArrayList<>(source.adCount());
            for (int i = 0; i < source.adCount(); i++) {
                // Indexes adEntries by position up to the adItems size, so adEntries needs at
                // least that many entries.
                ItemState vs = ItemState.of(source.wrapper.adEntries.valueAt(i));
                items.add(vs);
            }
            return items;
        }
    }

    public class MixedItemSource implements ItemSource {
        @Override
        public List<ItemState> getItems() {
            WrappedAdapterSource source = (WrappedAdapterSource) adapter;
            int adapterItemCount = source.itemCount();
            NativeAdWrapAdapter wrapper = source.wrapper;
            // The row total is the ad count the display rule allows for this many items, plus the
            // items themselves.
            int itemCount = wrapper.adCountFor(wrapper.displayRule, adapterItemCount) + adapterItemCount;
            List<ItemState> items = new ArrayList<>(itemCount);
            // i walks the combined rows and j walks the adapter items. A row with a non-null
            // adItems entry becomes the ad stored in adEntries at that same position. The loop
            // stops once the items run out, so ads after the last item are left out. For example,
            // with 5 items and ads at 2 and 6, it yields items 0 and 1, the ad, then items 2 to 4,
            // and stops at the fifth item, so the ad at 6 is dropped.
            for (int i = 0, j = 0; i < itemCount; i++) {
                ItemState item;
                if (source.wrapper.adItems.get(i) != null) {
                    item = ItemState.of(source.wrapper.adEntries.get(i));
                    items.add(item);
                } else {
                    if (j >= source.itemCount()) {
                        break;
                    }
                    try {
                        int viewType = source.adapter.getItemViewType(j);
                        long itemId = source.itemIdAt(j);
                        item = new ItemState(viewType, itemId, false);
                        items.add(item);
                        j++;
                        if (j >= adapterItemCount) {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
            return items;
        }
    }

    public class TailItemSource implements ItemSource {
        public MixedItemSource mixedSource = new MixedItemSource();

        @Override
        public List<ItemState> getItems() {
            List<ItemState> items = mixedSource.getItems();
            WrappedAdapterSource source = (WrappedAdapterSource) adapter;
            NativeAdWrapAdapter wrapper = source.wrapper;
            // Ads are taken by index order in adEntries. Those past the count the rule allows are
            // appended after the mixed rows. For example, a rule count of 2 with 4 ad entries
            // appends the entries at index 2 and 3.
            int tailstart = wrapper.adCountFor(wrapper.displayRule, source.itemCount());
            for (int i = tailstart; i < source.adCount(); i++) {
                ItemState item = ItemState.of(source.wrapper.adEntries.valueAt(i));
                items.add(item);
            }
            return items;
        }
    }

    public class EmptyItemSource implements ItemSource {

        @Override
        public List<ItemState> getItems() {
            return Collections.emptyList();
        }
    }

    public ItemSource emptySource = new EmptyItemSource();
    public ItemSource adapterSource = new AdapterItemsSource();
    public ItemSource mixedSource = new MixedItemSource();
    public ItemSource tailSource = new TailItemSource();
    public ItemSource adSource = new AdOnlySource();

    public AdStateSource config;
    public ItemAdapterSource adapter;

    public AdItemListBuilder(ItemAdapterSource wrapped, AdStateSource config) {
        this.adapter = wrapped;
        this.config = config;
    }

    public List<ItemState> buildItems() {
        ItemSource source;
        // An adapter with zero items gives an empty list even when ads are enabled.
        if (((AdapterAdConfig) config).adapter.adsEnabled) {
            if (((WrappedAdapterSource) adapter).itemCount() == 0) {
                source = emptySource;
            } else {
                source = mixedSource;
            }
        } else {
            source = adapterSource;
        }
        return source.getItems();
    }
}
