package com.tjbaobao.framework.listener;

import android.view.View;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): a click on a view inside a
 * list item.
 */
public interface OnTJHolderItemClickListener<T> {
    void onClick(View view, T info, int position);
}
