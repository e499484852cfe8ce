/*
 * Handles a tap on an ad view. It first drops the ad's persisted weight to zero and counts a
 * pending image click in AdClickStats. It then opens either the ad's own link or a store details
 * page that carries a referrer, and starts that only if some activity resolves it. Finally it
 * picks the next ad for this adapter in round-robin order and stores it in adapter.pendingNextApp.
 * It also either marks the adapter as pending on NativeAdManager or queues the image download.
 */
package com.ixtafen.nativead;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import java.util.List;

import ads.nativead.Logger2;

public class AdClickListener implements View.OnClickListener {
    public final AdConfig.AdAppEntry appConfig;
    public boolean clicking;
    public final AdViewHolder holder;
    public final NativeAdWrapAdapter adapter;
    public final NativeAdManager stats;

    public AdClickListener(AdViewHolder holder, AdConfig.AdAppEntry appConfig, NativeAdManager stats, NativeAdWrapAdapter adapter) {
        this.holder = holder;
        this.appConfig = appConfig;
        this.stats = stats;
        this.adapter = adapter;
        clicking = false;
    }

    @Override
    public void onClick(View v) {
        if (clicking) {
            return;
        }
        clicking = true;
        Context context = v.getContext();
        boolean openInStore = false;
        // AdConfig.parse reads weightPrefs under the same pkg key, so after one click this ad
        // parses with weight 0 and sorts last.
        if (appConfig.weight > 0) {
            appConfig.weight = 0;
            stats.weightPrefs.edit().putInt(appConfig.pkg, 0).apply();
        }
        AdImageView imageView = holder.imageView;
        if (imageView.clickPending && imageView.clickListener != null) {
            imageView.clickPending = false;
            AdConfig.AdAppEntry ad = imageView.adEntry;
            // Local ads get fileId "local" in AdConfig.parse, so the warning is logged only for
            // online ads that have no file_id.
            if (!TextUtils.isEmpty(ad.fileId)) {
                NativeAdManager.trackEvent("ad_click", ad);
            } else {
                Logger2.warn("ad_id:" + ad.adId + " has no materialId");
            }
            // count the click for this ad
            AdClickStats clickStats = (AdClickStats) imageView.clickListener;
            Integer clicks = clickStats.clickCounts.get(ad);
            clickStats.clickCounts.put(ad, clicks == null ? 1 : clicks + 1);
        }
        Intent intent;
        if (TextUtils.isEmpty(appConfig.link)) {
            String pkgName = appConfig.pkg;
            String imageUrl = appConfig.imageUrl;
            String contentPath;
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = context.getPackageName();
            }
            // contentPath is the last segment of the image path. For example, "cdn/ads/banner.png"
            // gives "banner.png". When the image URL is empty, the host package name is used, and
            // since it has no '/' the whole name is kept. %3D and %26 are the encoded forms of '='
            // and '&' inside the referrer value.
            String[] splits = imageUrl.split("/");
            contentPath = splits[splits.length - 1];
            String callerPkg = context.getPackageName();
            String referrer = "&referrer=utm_source%3D" + callerPkg + "%26utm_content%3D" + contentPath;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
            String marketPkg = "com.android.vending";
            List<ResolveInfo> marketApps = context.getPackageManager().queryIntentActivities(intent, 0);
            if (marketApps == null) {
                openInStore = false;
            } else {
                for (ResolveInfo info : marketApps) {
                    if (info.activityInfo != null && info.activityInfo.packageName != null && info.activityInfo.packageName.startsWith("com.android")) {
                        marketPkg = info.activityInfo.packageName;
                        intent.setPackage(marketPkg);
                        openInStore = true;
                        break;
                    }
                }
            }
            // The web details URL carries the referrer. It is pinned to the store app found above,
            // and if that pinned form resolves nothing, it is rebuilt with no package so that any
            // handler may open it.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName + referrer));
            if (openInStore) {
                intent.setPackage(marketPkg);
                List<ResolveInfo> storeApps = context.getPackageManager().queryIntentActivities(intent, 0);
                if (storeApps == null || storeApps.size() <= 0) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName + referrer));
                }
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appConfig.link));
        }

        // If nothing resolves, no activity starts, but the ad rotation below still runs.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }

        List<AdConfig.AdAppEntry> ads = stats.adapterAds.get(adapter);
        if (ads != null && !ads.isEmpty()) {
            // adapterPositions must hold a value whenever adapterAds has ads for this adapter,
            // because it is unboxed here. The counter grows by one per click and is wrapped by the
            // list size. For example, position 7 with 3 ads picks index 1 and stores 8.
            Integer position = stats.adapterPositions.get(adapter);
            stats.adapterPositions.put(adapter, position + 1);
            int adIndex = position % ads.size();
            int pos = holder.getAdapterPosition();
            AdConfig.AdAppEntry nextApp = ads.get(adIndex);
            Logger2.debug("pending update " + nextApp.pkg);
            adapter.pendingNextApp = Pair.create(pos, nextApp);
            // A cached image lets the swap be applied later through pendingAdapter and
            // pendingActivityName. Otherwise the image is downloaded first.
            if (stats.isImageCached(nextApp.imageUrl)) {
                stats.pendingActivityName = stats.currentActivityName;
                stats.pendingAdapter = adapter;
            } else {
                stats.enqueueDownload(nextApp.imageUrl);
            }
        }

        clicking = false;
    }
}
