package com.tjbaobao.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.tjbaobao.framework.base.BaseApplication;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): small helpers on the
 * application context.
 */
public class Tools {
    private static final long CLICK_INTERVAL_MS = 500;
    private static long lastClickTime = -CLICK_INTERVAL_MS;

    /**
     * True when the previous accepted click was less than 500 ms ago: the caller drops this click.
     */
    public static synchronized boolean cantOnclik() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static String getResString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }

    public static int getResColor(int resId) {
        return ContextCompat.getColor(BaseApplication.getContext(), resId);
    }

    public static void showToast(String text) {
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void printLog(String text) {
        Log.d("Tools", text);
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Gives the view the theme's pressed feedback over its own look (borderless when asked).
     */
    public static void setOnclickBackground(View view, boolean borderless) {
        TypedValue value = new TypedValue();
        int attr = borderless ? android.R.attr.selectableItemBackgroundBorderless : android.R.attr.selectableItemBackground;
        if (view.getContext().getTheme().resolveAttribute(attr, value, true)) {
            view.setForeground(ContextCompat.getDrawable(view.getContext(), value.resourceId));
        }
    }

    /**
     * The application's meta-data value under key, or defaultValue when there is none.
     */
    public static Object getAppMetaData(String key, Object defaultValue) {
        Context context = BaseApplication.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.containsKey(key)) {
                return metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.exception(e);
        }
        return defaultValue;
    }
}
