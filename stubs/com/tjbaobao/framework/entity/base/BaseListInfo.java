package com.tjbaobao.framework.entity.base;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): a list item with its view type
 * and the grid spans it takes.
 */
public class BaseListInfo {
    private int type;
    private int spanSize = 1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }
}
