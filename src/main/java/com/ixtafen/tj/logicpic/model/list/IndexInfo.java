/*
 * List item model for a puzzle index, built on the framework's BaseListInfo. The int constants
 * name the row kinds (left item, right item, title, ad). Public fields carry a puzzle's code, grid
 * size, play time, int grid data, finish and lock state, plus optional ad data.
 */
package com.ixtafen.tj.logicpic.model.list;

import androidx.annotation.IntDef;

import com.ixtafen.tj.logicpic.utils.EYEListAdUtil;
import com.tjbaobao.framework.entity.base.BaseListInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IndexInfo extends BaseListInfo {
    public static final int TYPE_ITEM_LEFT=0;
    public static final int TYPE_ITEM_RIGHT=1;
    public static final int TYPE_TITLE=2;
    public static final int TYPE_AD=3;
    /**
     * Source-only annotation: lint checks that ints annotated with it come from the constants
     * listed here.
     */
    @IntDef({TYPE_ITEM_LEFT,TYPE_ITEM_RIGHT,TYPE_TITLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface IndexInfoType{

    }
    public int position;
    public String code;
    public String name="Name";
    public int sizeRow;
    public int sizeCol;
    public int playTime;
    public boolean isFinish;
    public boolean isPlaying;
    public EYEListAdUtil.AdInfo adInfo;
    public int[][] data;
    public boolean isAd;
    public boolean isLock;
    public boolean isBuy;
    public int unlockNum=0;
    public int lockType;
    public long showAt;
    public boolean isPlayAnim=false;
    public int level;
}
