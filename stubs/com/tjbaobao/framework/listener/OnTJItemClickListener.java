package com.tjbaobao.framework.listener;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): a click on a list item.
 */
public interface OnTJItemClickListener<T> {
    void onItemClick(T info);

    void onItemClick(int position, T info);
}
