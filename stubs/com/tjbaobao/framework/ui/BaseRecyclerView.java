package com.tjbaobao.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): a RecyclerView that turns
 * itself into a list, and the holder base of BaseRecyclerAdapter.
 */
public class BaseRecyclerView<H extends BaseRecyclerView.BaseViewHolder, I> extends RecyclerView {
    public BaseRecyclerView(@NonNull Context context) {
        super(context);
    }

    public BaseRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void toListView() {
        toListView(RecyclerView.VERTICAL, false);
    }

    public void toListView(int orientation, boolean reverseLayout) {
        setLayoutManager(new LinearLayoutManager(getContext(), orientation, reverseLayout));
    }

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            onInitView(itemView);
        }

        public abstract void onInitView(View view);

        /**
         * For a holder that shows a nested list; the base does nothing with it.
         */
        public void onInitAdapter(RecyclerView.Adapter<?> adapter) {
        }
    }
}
