package com.tjbaobao.framework.utils;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tjbaobao.framework.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): typefaces from the app's assets
 * (each read once) and setting one on text views.
 */
public class FontManager {
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static synchronized Typeface getTypeface(String assetPath) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(BaseApplication.getContext().getAssets(), assetPath);
            typefaces.put(assetPath, typeface);
        }
        return typeface;
    }

    public static void changeFont(TextView textView, Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public static void changeFonts(ViewGroup viewGroup, Typeface typeface) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            a(viewGroup.getChildAt(i), typeface);
        }
    }

    /**
     * A text view gets the typeface; a group passes it to its children.
     */
    public static void a(View view, Typeface typeface) {
        if (view instanceof TextView) {
            changeFont((TextView) view, typeface);
        } else if (view instanceof ViewGroup) {
            changeFonts((ViewGroup) view, typeface);
        }
    }
}
