/*
 * A Runnable with two jobs, chosen by f. Modes 5 and 6 put a loaded screenshot into its card and
 * offer an add button on the next card. Any other mode fetches the native ad config in two steps.
 * First comes the app's config, cached under dir by app id; FilterEvaluator picks the list URL
 * from it. The list is then fetched, cached under a hash name, and built into the parser. Last, a
 * local broadcast announces the new config.
 */
package com.applovin.impl.a.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import android.graphics.Bitmap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixtafen.feedback.internal.ActionClickListener;
import com.ixtafen.feedback.internal.FeedbackMainPage;

import java.io.File;

import ads.nativead.AdConfigParser;
import ads.nativead.AppUtils;
import ads.nativead.FilterEvaluator;

/**
 * Runnable that runs one of several tasks, chosen by [f], on the values [a] to [e].
 */
public final class e_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final int f;

    public e_2(Object a, Object b, Object c, Object d, Object e, int f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    @Override
    public void run() {
        switch (f) {
            case 5:
            case 6: {
                // a loaded screenshot (MainPageController 5, FeedbackPageController 6) in its slot,
                // and the next slot offers to add one
                ((FeedbackMainPage.ScreenshotCard) b).setImage((Bitmap) c, new ActionClickListener(a, (String) d, f == 6 ? 0 : 1));
                // Mode 6 gives the click listener 0 and mode 5 gives it 1; a null e shows no add
                // button.
                if (e != null) {
                    ((FeedbackMainPage.ScreenshotCard) e).showAddButton();
                }
                return;
            }
            default: {
                // the native ad config: the app's config names the list's config by its rules
                AdConfigParser parser = (AdConfigParser) a;
                String appId = (String) b;
                File dir = (File) c;
                SharedPreferences prefs = (SharedPreferences) d;
                Context context = (Context) e;
                try {
                    SharedPreferences variables = context.getSharedPreferences(".variables", Context.MODE_PRIVATE);
                    // Written only when absent, so later runs keep the first recorded install
                    // time.
                    if (!variables.contains("first_time")) {
                        long firstTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
                        variables.edit().putLong("first_time", firstTime).commit();
                    }
                    String config = parser.fetchCachedConfig(
                            AppUtils.serverUrl("https://config.example/apps/" + appId + "/config.json"),
                            new File(dir, appId + ".json"), prefs);
                    String listUrl = FilterEvaluator.resolveUrl(context, config);
                    // The cache file is named by the list URL's hash, so each distinct list URL
                    // keeps its own file; a negative hash gives a name such as -42.json.
                    String list = parser.fetchCachedConfig(listUrl, new File(dir, listUrl.hashCode() + ".json"), prefs);
                    // nativeAdsValue changes only after both fetches succeeded, and the broadcast
                    // follows it.
                    parser.nativeAdsValue = parser.buildConfig(list);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_CONFIG_FETCHED"));
                } catch (Throwable t) {
                    // Any failure in the chain, including a cast or package lookup, is printed and
                    // swallowed; nativeAdsValue keeps its old value and no broadcast is sent.
                    t.printStackTrace();
                }
            }
        }
    }
}
