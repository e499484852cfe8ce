/*
 * App-wide constants on top of ConstantUtil, all set once when the class is initialized: a
 * smoothing draw filter, string keys, broadcast action names, a bundled font and a flag read from
 * app metadata.
 */
package com.ixtafen.tj.logicpic.utils;

import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;

import com.tjbaobao.framework.utils.ConstantUtil;
import com.tjbaobao.framework.utils.FileUtil;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.Tools;

import java.io.File;

public class AppConstantUtil extends ConstantUtil {
    /**
     * Clears no flags and sets anti-aliasing and bitmap filtering, the reverse of ArtImageView's
     * filter.
     */
    public static final PaintFlagsDrawFilter paintFlagsDrawFilter=new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public static final String ZIP_PASSWORD="123aaaaddcccczm";
    public static final String KEY=getKey();
    public static final String Broadcast_UPDATE_SUBS="tjbaobao_update_subs";
    public static final String Broadcast_UPDATE_ACTION ="tjbaobao_update_action";
    public static final String Broadcast_UPDATE_ALL_ACTION="tjbaobao_update_all_action";
    /**
     * FontManager loads this font the first time the class is used, not on each access.
     */
    public static final Typeface typeface=FontManager.getTypeface("font/Roboto-BoldCondensedItalic.ttf");
    /**
     * Reads the boolean meta-data entry is_root, passing false as the default.
     */
    public static final boolean isRoot=(Boolean)Tools.getAppMetaData("is_root",Boolean.FALSE);

    public static String getKey(){
        return "1d2i17bddzpav1jy";
    }
    public static String getShareImagePath(){
        // Builds the path as the cache path plus share/images/, calling FileUtil.createFolder on
        // every call before returning it.
        String path=getCachePath()+"share"+ File.separator+"images"+File.separator;
        FileUtil.createFolder(path);
        return path;
    }
}
