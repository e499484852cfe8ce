/*
 * List item model for a shop row, holding two int resource ids.
 */
package com.ixtafen.tj.logicpic.model.list;

import com.tjbaobao.framework.entity.base.BaseListInfo;

public class ShopInfo extends BaseListInfo {
    public int titleId;
    public int btId;
}
