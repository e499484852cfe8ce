package com.ixtafen.ad.card.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards the rules chose, with the weights the player's taps left: an opened card's weight is
 * saved, so it goes behind the others on the next show.
 */
public class ConfigInfo {
    public final List<AdInfo> cards = new ArrayList<>();
    public final SharedPreferences weights;

    public ConfigInfo(Context context, JSONArray cards) {
        weights = context.getSharedPreferences(".ad_card_weight", Context.MODE_PRIVATE);
        for (int i = 0; i < cards.length(); i++) {
            AdInfo info = new AdInfo(cards.optJSONObject(i));
            info.weight = weights.getInt(info.adId, info.weight);
            this.cards.add(info);
        }
    }

    public void setWeight(AdInfo info) {
        weights.edit().putInt(info.adId, info.weight).apply();
    }

    /**
     * The cards of apps that are not installed, the heaviest first.
     */
    public List<AdInfo> getAds(Context context) {
        List<AdInfo> ads = new ArrayList<>();
        for (AdInfo info : cards) {
            try {
                context.getPackageManager().getPackageInfo(info.pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                ads.add(info);
            }
        }
        ads.sort((a, b) -> b.weight - a.weight);
        return ads;
    }
}
