/*
 * Turns the ad configuration JSON into a list display rule and a list of ad entries. Missing
 * required keys such as listAdConfig, bannerAdConfig, apps, name, pkg or images, or a bad color
 * string, make parse throw, and the whole config is then lost. Each app keeps only the images
 * whose nonsquare flag matches the request and is narrowed by language. An app with no remaining
 * image is dropped. The result is shuffled and then sorted by weight.
 */
package com.ixtafen.nativead;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
    public static final Random random = new Random();
    public static String localizedText(JSONObject titleTerms) throws JSONException {
        String l = Locale.getDefault().getLanguage();
        String c = Locale.getDefault().getCountry();
        // Tries the full locale tag first, then the bare language, then the English fallbacks. For
        // example, a French Canadian locale tries "fr-CA", "fr", "en" and "en-US", and returns
        // null if none is present.
        String[] keys = new String[] {l + "-" + c, l, "en", "en-US"};

        for (String k : keys) {
            if (titleTerms.has(k)) {
                return titleTerms.getString(k);
            }
        }
        return null;
    }

    public static class AdAppEntry extends AdApp {
    }

    public static class AdDisplayConfig extends AdApp.DisplayRule {
    }

    public AdDisplayConfig listConfig;
    public List<AdAppEntry> apps;

    private AdConfig() {
    }

    public static AdConfig parse(NativeAdManager manager, String str, boolean nonsquare) throws Exception {
        AdConfig ret = new AdConfig();
        JSONObject root = new JSONObject(str);
        // read list ad config
        AdDisplayConfig listConfig = new AdDisplayConfig();
        long serverTime = root.optLong("createdAt");
        JSONObject listAdConfig = root.getJSONObject("listAdConfig");
        listConfig.count = listAdConfig.getInt("count");
        listConfig.offset = listAdConfig.getInt("offset");
        listConfig.interval = listAdConfig.getInt("interval");
        if (listAdConfig.has("interval2")) {
            listConfig.interval2 = listAdConfig.getInt("interval2");
        } else {
            // When interval2 is missing, it is set 10 above interval. For example, interval 5
            // gives interval2 15.
            listConfig.interval2 = listConfig.interval + 10;
        }
        listConfig.repeat = listAdConfig.getBoolean("repeat");
        ret.listConfig = listConfig;

        // read banner ad config
        AdDisplayConfig bannerConfig = new AdDisplayConfig();
        JSONObject bannerAdConfig = root.getJSONObject("bannerAdConfig");
        bannerConfig.count = bannerAdConfig.getInt("count");
        bannerConfig.offset = bannerAdConfig.getInt("offset");
        bannerConfig.interval = bannerAdConfig.getInt("interval");
        if (bannerAdConfig.has("interval2")) {
            bannerConfig.interval2 = bannerAdConfig.getInt("interval2");
        } else {
            bannerConfig.interval2 = bannerConfig.interval + 10;
        }
        bannerConfig.repeat = bannerAdConfig.getBoolean("repeat");

        ret.apps = new ArrayList<>();
        JSONArray apps = root.getJSONArray("apps");
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            AdAppEntry ae = new AdAppEntry();
            boolean bannerAd = app.optBoolean("bannerAd");
            boolean listAd = app.optBoolean("listAd");

            String name = app.getString("name");
            ae.pkg = app.getString("pkg");
            if (manager == null) {
                ae.weight = app.getInt("weight");
            } else {
                ae.weight = manager.weightPrefs.getInt(ae.pkg, app.getInt("weight"));
            }
            ae.link = app.optString("link");
            ae.adGroupId = app.optString("adgroup_id");
            ae.adId = app.optString("ad_id");
            String appid = app.optString("appid");
            ae.adType = app.optString("ad_type");
            // An ad counts as local when it has no ad_id or its id is in localAdIds. Local ads get
            // fileId "local" instead of file_id.
            ae.imageSource = TextUtils.isEmpty(ae.adId) || AdsContentProvider.localAdIds.contains(ae.adId) ?
                    "img_local" : "img_online";
            ae.fileId = "img_local".equals(ae.imageSource) ? "local" : app.optString("file_id");
            String zones = app.optString("zones");
            if (!TextUtils.isEmpty(zones)) {
                ae.zones = new HashSet<>();
                // Zones are split on commas and lower-cased but not trimmed. For example, "US, EU"
                // yields "us" and " eu".
                String[] strings = zones.split(",");
                if (strings != null && strings.length > 0) {
                    for (String string : strings) {
                        ae.zones.add(string.toLowerCase());
                    }
                }
            }
            JSONArray images = app.getJSONArray("images");
            ae.images = new ArrayList<>();
            // Languages are collected from every image, including the ones dropped below for the
            // wrong shape, so they can steer the language filter.
            HashSet<String> imageLangs = new HashSet<>();
            for (int ii = 0; ii < images.length(); ii++) {
                JSONObject image = images.getJSONObject(ii);
                AdApp.AdImage ai = new AdApp.AdImage();
                ai.url = image.getString("url");
                ai.lang = image.optString("lang");
                if (!TextUtils.isEmpty(ai.lang)) {
                    imageLangs.add(ai.lang);
                }
                boolean nonsq = image.optBoolean("nonsquare");
                if (nonsquare == nonsq) {
                    ae.images.add(ai);
                }
            }
            if (!ae.images.isEmpty()) {
                // If the system language tags any image, every kept image with another or empty
                // lang is removed. Otherwise only images with a non-empty lang are removed.
                // Removal stops at one image. For example, with system "de" and kept langs "de",
                // "en", "" only "de" remains. With system "fr" and the same images, "de" and "en"
                // go and the untagged image remains.
                if (!imageLangs.isEmpty() && ae.images.size() > 1) {
                    Iterator<AdApp.AdImage> iterator = ae.images.iterator();
                    String systemLang = Locale.getDefault().getLanguage();
                    boolean systemLangExist = imageLangs.contains(systemLang);
                    while (iterator.hasNext()) {
                        AdApp.AdImage image = iterator.next();
                        if (!systemLang.equalsIgnoreCase(image.lang)) {
                            if (systemLangExist || !TextUtils.isEmpty(image.lang)) {
                                iterator.remove();
                                if (ae.images.size() == 1) {
                                    break;
                                }
                            }
                        }
                    }
                }
                // Shuffling picks a random image among the survivors each time the config is
                // parsed.
                Collections.shuffle(ae.images);
                ae.imageUrl = ae.images.get(0).url;
                if (app.has("title")) {
                    ae.title = localizedText(app.getJSONObject("title"));
                }
                if (app.has("brief")) {
                    ae.brief = localizedText(app.getJSONObject("brief"));
                }
                String bgColor = app.optString("bgColor");
                if (!TextUtils.isEmpty(bgColor)) {
                    // A color that is missing stays 0.
                    ae.bgColor = Color.parseColor(bgColor);
                }
                bgColor = app.optString("buttonColor");
                if (!TextUtils.isEmpty(bgColor)) {
                    ae.buttonColor = Color.parseColor(bgColor);
                }

                bgColor = app.optString("titleColor");
                if (!TextUtils.isEmpty(bgColor)) {
                    ae.titleColor = Color.parseColor(bgColor);
                }
                bgColor = app.optString("briefColor");
                if (!TextUtils.isEmpty(bgColor)) {
                    ae.briefColor = Color.parseColor(bgColor);
                }

                ret.apps.add(ae);
            }
        }
        // Collections.sort is stable, so the shuffle decides the order among apps with equal
        // weight.
        Collections.shuffle(ret.apps, random);
        Collections.sort(ret.apps);
        return ret;
    }
}
