package com.tjbaobao.framework.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tjbaobao.framework.entity.base.BaseListInfo;
import com.tjbaobao.framework.listener.OnTJHolderItemClickListener;
import com.tjbaobao.framework.ui.BaseRecyclerView.BaseViewHolder;

import java.util.List;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): a list adapter. The view type
 * is the item's BaseListInfo type; a subclass names the layout and the holder of a type and binds an item.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<?> list;
    @SuppressWarnings("rawtypes")
    private OnItemClickListener itemClickListener;
    @SuppressWarnings("rawtypes")
    private OnTJHolderItemClickListener holderItemClickListener;
    private int[] holderItemIds = new int[0];

    public BaseRecyclerAdapter(List<?> list) {
        this.list = list;
    }

    public abstract int onGetLayout(int viewType);

    public abstract BaseViewHolder onGetHolder(View itemView, int viewType);

    public abstract void onBindViewHolder(BaseViewHolder holder, Object info, int position);

    public <H extends BaseViewHolder, I> void setOnItemClickListener(OnItemClickListener<H, I> listener) {
        itemClickListener = listener;
    }

    /**
     * Clicks on the views with these ids inside an item go to the listener with the item.
     */
    public <T> void setOnTJHolderItemIdClickListener(OnTJHolderItemClickListener<T> listener, int... ids) {
        holderItemClickListener = listener;
        holderItemIds = ids;
    }

    @Override
    public int getItemViewType(int position) {
        Object info = list.get(position);
        return info instanceof BaseListInfo ? ((BaseListInfo) info).getType() : 0;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(onGetLayout(viewType), parent, false);
        return onGetHolder(itemView, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        Object info = list.get(position);
        onBindViewHolder(holder, info, position);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(holder, info, holder.getAdapterPosition()));
        }
        if (holderItemClickListener != null) {
            for (int id : holderItemIds) {
                View view = holder.itemView.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(v -> holderItemClickListener.onClick(v, info, holder.getAdapterPosition()));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface OnItemClickListener<H, I> {
        void onItemClick(H holder, I info, int position);
    }
}
