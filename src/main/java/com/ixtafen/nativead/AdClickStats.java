/*
 * Keeps per-ad show and click counts in concurrent maps, along with the host package name as
 * referrer and an uploading flag. AdAppEntry does not override equals, so each parsed entry object
 * is counted under its own key.
 */
package com.ixtafen.nativead;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdClickStats implements AdImageView.ClickCallback {
    public Map<AdConfig.AdAppEntry, Integer> showCounts;
    public Map<AdConfig.AdAppEntry, Integer> clickCounts;
    public String referrer;
    public AtomicBoolean uploading;

    public AdClickStats(Context context) {
        showCounts = new ConcurrentHashMap<AdConfig.AdAppEntry, Integer>();
        clickCounts = new ConcurrentHashMap<AdConfig.AdAppEntry, Integer>();
        uploading = new AtomicBoolean();
        referrer = context.getPackageName();
    }


    /**
     * Adds each source count into target and leaves source as it was. For example, target {A:2}
     * merged with source {A:3, B:1} becomes {A:5, B:1}.
     */
    public final void mergeCounts(Map<AdConfig.AdAppEntry, Integer> target, Map<AdConfig.AdAppEntry, Integer> source) {
        for (AdConfig.AdAppEntry key : source.keySet()) {
            int old = 0;
            if (target.containsKey(key)) {
                old = target.get(key);
            }
            old += source.get(key);
            target.put(key, old);
        }
    }

}
