/*
 * List item model for a settings screen. The constants name the row kinds, and each row carries a
 * title resource, its setting enum, a selected flag and an icon resource.
 */
package com.ixtafen.tj.logicpic.model.list;

import com.ixtafen.tj.logicpic.model.enums.SettingEnum;
import com.tjbaobao.framework.entity.base.BaseListInfo;

public class SettingInfo extends BaseListInfo {
    public static final int TYPE_LINE=0;
    public static final int TYPE_TITLE_ITEM=1;
    public static final int TYPE_TITLE_SWITCH=2;
    public static final int TYPE_LIST=3;
    public static final int TYPE_REMOVE_AD=4;
    public int titleResId;
    public SettingEnum settingEnum;
    public boolean isSelect;
    public int iconResId;
}
