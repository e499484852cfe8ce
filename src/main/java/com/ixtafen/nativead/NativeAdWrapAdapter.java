package com.ixtafen.nativead;

import android.app.Activity;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import ads.nativead.ImageLoadTask;
import ads.nativead.ItemState;
import ads.nativead.ListDiffCallback;

/**
 * Wraps a list adapter and shows house ads among its rows. The display rule puts the first ad at
 * position offset, the next ones interval rows apart until count ads stand, and with repeat it goes
 * on interval2 rows apart, cycling through the apps. Ads stand only among the wrapped rows, so every
 * row keeps its order and an ad never ends the list. Positions are the wrapped list's.
 */
public class NativeAdWrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int AD_VIEW_TYPE = -1000;

    public final RecyclerView.Adapter adapter;
    public final Activity activity;
    @LayoutRes
    public final int adLayoutId;
    public AdConfig.AdDisplayConfig displayRule;
    public boolean adsEnabled;
    public boolean attached;
    public RecyclerView recyclerView;
    public List<AdConfig.AdAppEntry> ads = Collections.emptyList();
    /** The app shown at each ad position. */
    public final SparseArray<AdConfig.AdAppEntry> adItems = new SparseArray<>();
    /** The list identity of the ad at each ad position (-1 for the first slot, -2 for the next...). */
    public final SparseIntArray adEntries = new SparseIntArray();
    /** Row identities of the wrapped adapter when it has no stable ids: its positions. */
    public final SparseLongArray itemIds = new SparseLongArray();
    public Pair<Integer, AdConfig.AdAppEntry> pendingNextApp;

    public final AdSlotChecker slotChecker = new AdSlotChecker(this);
    public final AdItemListBuilder itemListBuilder;
    public final ListDiffCallback diffCallback = new ListDiffCallback();
    public List<ItemState> items;

    public NativeAdWrapAdapter(RecyclerView.Adapter adapter, Activity activity, @LayoutRes int adLayoutId,
                               @Nullable AdConfig.AdDisplayConfig displayRule) {
        this.adapter = adapter;
        this.activity = activity;
        this.adLayoutId = adLayoutId;
        this.displayRule = displayRule;
        itemListBuilder = new AdItemListBuilder(new WrappedAdapterSource(this, adapter), new AdapterAdConfig(this));
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                layoutAds();
                items = itemListBuilder.buildItems();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                for (int i = positionStart; i < positionStart + itemCount; i++) {
                    notifyItemChanged(getWrappedPosition(i), payload);
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onItemRangeChanged(positionStart, itemCount, null);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        });
        layoutAds();
        items = itemListBuilder.buildItems();
    }

    /**
     * Takes the apps to show (NativeAdManager.loadAds) and the rule that places them.
     */
    public void setAds(List<AdConfig.AdAppEntry> ads, AdConfig.AdDisplayConfig displayRule) {
        this.ads = ads;
        this.displayRule = displayRule;
        notifyAdsChanged();
    }

    /**
     * Lays the ads out again (after adsEnabled, the ads or the rule changed) and moves the rows.
     */
    public void notifyAdsChanged() {
        layoutAds();
        diffCallback.oldItems = items;
        diffCallback.newItems = itemListBuilder.buildItems();
        items = diffCallback.newItems;
        DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(this);
    }

    /**
     * The number of ads that the rule puts before the given position of this list.
     */
    public int adCountFor(@Nullable AdApp.DisplayRule rule, int position) {
        int end = Math.min(position, adapter.getItemCount());
        int count = 0;
        while (count < slotLimit(rule) && slotPosition(rule, count) < end) {
            count++;
        }
        return count;
    }

    /**
     * The position in this list of the wrapped adapter's row, or -1 when it has no such row.
     */
    public int getWrappedPosition(int position) {
        if (position < 0 || position >= adapter.getItemCount()) {
            return -1;
        }
        int wrapped = position;
        for (int i = 0; i < adItems.size() && adItems.keyAt(i) <= wrapped; i++) {
            wrapped++;
        }
        return wrapped;
    }

    public int slotLimit(@Nullable AdApp.DisplayRule rule) {
        if (!adsEnabled || rule == null || rule.count <= 0 || ads.isEmpty()) {
            return 0;
        }
        return rule.repeat ? Integer.MAX_VALUE : Math.min(rule.count, ads.size());
    }

    public static int slotPosition(AdApp.DisplayRule rule, int slot) {
        int step = Math.max(1, rule.interval + 1);
        if (slot < rule.count) {
            return rule.offset + slot * step;
        }
        return rule.offset + (rule.count - 1) * step + (slot - rule.count + 1) * Math.max(1, rule.interval2 + 1);
    }

    public void layoutAds() {
        adItems.clear();
        adEntries.clear();
        itemIds.clear();
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            itemIds.put(i, i);
        }
        int slots = adCountFor(displayRule, count);
        for (int slot = 0; slot < slots; slot++) {
            int position = slotPosition(displayRule, slot);
            adItems.put(position, ads.get(slot % ads.size()));
            adEntries.put(position, -1 - slot);
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + adItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (slotChecker.isAdAt(position)) {
            return AD_VIEW_TYPE;
        }
        return adapter.getItemViewType(position - adCountFor(displayRule, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == AD_VIEW_TYPE) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(adLayoutId, parent, false));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof AdViewHolder)) {
            adapter.onBindViewHolder(holder, position - adCountFor(displayRule, position));
            return;
        }
        NativeAdManager manager = NativeAdManager.instance;
        AdConfig.AdAppEntry entry = adItems.get(position);
        AdImageView imageView = ((AdViewHolder) holder).imageView;
        imageView.adEntry = entry;
        imageView.clickListener = manager.statsStore;
        imageView.setImageDrawable(null);
        imageView.clickPending = false;
        holder.itemView.setOnClickListener(new AdClickListener((AdViewHolder) holder, entry, manager, this));
        if (!manager.isImageCached(entry.imageUrl)) {
            // the row is bound again when the image has arrived
            manager.enqueueDownload(entry.imageUrl);
            return;
        }
        if (entry.imageUrl.startsWith("content")) {
            imageView.setImageURI(android.net.Uri.parse(entry.imageUrl));
        } else {
            manager.cachedExecutor.execute(new ImageLoadTask(manager, entry.imageUrl, new WeakReference<>(imageView)));
        }
        // the app shown with its image is one show, and the first click on it is counted
        imageView.clickPending = true;
        manager.statsStore.mergeCounts(manager.statsStore.showCounts, Collections.singletonMap(entry, 1));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof AdViewHolder)) {
            adapter.onViewRecycled(holder);
        }
    }

    /**
     * Attached to its list, the wrapper asks the manager (made on first use) for its ads.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        attached = true;
        if (NativeAdManager.instance == null) {
            NativeAdManager.instance = new NativeAdManager(activity);
        }
        NativeAdManager.instance.loadAds(activity, this, false);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
        attached = false;
    }
}
