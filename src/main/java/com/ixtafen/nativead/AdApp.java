/*
 * Holds one ad's fields as filled in by AdConfig.parse, along with the display-rule counters that
 * a list or banner placement uses. The static putConfig writes into NativeAdManager's shared
 * configParams map and keeps NativeAdManager.appId and installRef in step with it. Because
 * compareTo reads only weight, sorting a list of these puts the highest weight first.
 */
package com.ixtafen.nativead;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Orders by descending weight. Equal weights compare as equal; the lists are shuffled before they
 * are sorted, so these come out in random order.
 */
public class AdApp implements Comparable {
    /**
     * ad image regardless square or rectangle
     */
    public static class AdImage {
        public String url;
        public String lang;
    }
    public static final DisplayRule defaultDisplayRule;
    public static class DisplayRule {
        public int count;
        public int offset;
        public int interval;
        public int interval2;
        public boolean repeat;
    }

    public String pkg;
    public String title;
    public String brief;
    public int bgColor;
    public int buttonColor;
    public int titleColor;
    public int briefColor;
    public String imageUrl;
    public int weight;
    public String link;
    public String adGroupId;
    public String adId;
    public String adType;
    public String imageSource;
    public String fileId;
    /**
     * Starts as the shared immutable empty set, so nothing may be added to it. AdConfig.parse
     * assigns a fresh HashSet before it adds any zone.
     */
    public Set<String> zones = Collections.emptySet();
    public List<AdImage> images;

    static {
        defaultDisplayRule = new DisplayRule();
    }

    /**
     * ixtafenAppId also sets appId.
     */
    public static void putConfig(String k, String v) {
        if ("ixtafenAppId".equals(k)) {
            NativeAdManager.appId = v;
        }
        NativeAdManager.configParams.put(k, v);
        // A new area_id that differs from the stored installRef removes every config entry whose
        // value equals the old installRef, then stores the new one. For example, with installRef
        // "a", putConfig("area_id", "b") drops the entries that hold "a" and sets installRef to
        // "b". The area_id entry itself already holds "b" by then, so it stays. v must not be null
        // in this branch.
        if ("area_id".equals(k)) {
            if (!TextUtils.isEmpty(NativeAdManager.installRef) && !v.equals(NativeAdManager.installRef)) {
                // drop entries still holding the previous value
                Iterator<Map.Entry<String, Object>> iterator = NativeAdManager.configParams.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    if (entry.getValue().equals(NativeAdManager.installRef)) {
                        iterator.remove();
                    }
                }
            }
            NativeAdManager.installRef = v;
        }
    }

    @Override
    public int compareTo(@NonNull Object o) {
        AdApp oa = (AdApp) o;
        if (oa.weight == weight) {
            return 0;
        }
        // The other weight minus this weight gives the descending order. For example, this weight
        // 5 against another of 3 gives -2, so this ad sorts first.
        return oa.weight - weight;
    }
}
