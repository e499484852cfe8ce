package com.ixtafen.ad.card;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.ixtafen.ad.card.info.AdInfo;
import com.ixtafen.ad.card.info.ConfigInfo;
import com.ixtafen.ad.card.listener.OnNativeAdCardListener;
import com.ixtafen.ad.core.FileDownloader;
import com.ixtafen.ad.core.IxtafenAdConfig;
import com.ixtafen.ad.core.RuleConfig;
import com.ixtafen.ad.core.info.ValueInfo;
import com.ixtafen.feedback.FeedbackLifecycleFragment;
import com.ixtafen.feedback.internal.FeedbackPageManager;
import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.nativead.AdApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import adcard.AdCardDialog;
import ads.nativead.AppUtils;
import analytics.Analytics;
import analytics.AnalyticsInitCallback;
import feedback.Feedback;
import sdk.core.SdkExecutor;

/**
 * The house-ad card: a dialog of cards for the maker's other apps. init fetches the app's card
 * config (rules and cards); the rule parameter "ad_card" names the cards for the variables of the
 * moment, which the host can set (setGlobalVariable) before it shows the card.
 */
public class IxtafenAdCard {
    public static final String TAG = "IxtafenAdCard";
    public static Context context;
    public static String appId;
    public static String channel;
    /** The fetched card config, null until it has arrived. */
    public static JSONObject config;

    public static void setDebug(boolean debug) {
        IxtafenAdConfig.debug = debug;
    }

    /**
     * Hands the app id to the native list ads (their config fetch) and fetches the card config.
     */
    public static void init(Context context, String appId, String channel) {
        IxtafenAdCard.context = context.getApplicationContext();
        IxtafenAdCard.appId = appId;
        IxtafenAdCard.channel = channel;
        AdApp.putConfig("ixtafenAppId", appId);
        AdApp.putConfig("channel", channel);
        FileDownloader.dir = AppUtils.getCacheSubDir(context, "ad_card");
        SdkExecutor.execute(() -> {
            try (InputStream in = new URL(AppUtils.serverUrl("https://config.example/apps/" + appId + "/card.json")).openStream()) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                AppUtils.copy(in, out);
                JSONObject json = new JSONObject(out.toString("UTF-8"));
                RuleConfig.loadConfig(json, IxtafenAdConfig.isDebug());
                config = json;
            } catch (Exception e) {
                IxtafenLog.logLibError(TAG, "card config", e);
            }
        });
    }

    /** The card's events go to the YF data agent; analytics.Analytics holds them until it is ready. */
    public static void initYFDataAgent() {
        YFDataAgent.init(context, new AnalyticsInitCallback());
    }

    /**
     * A variable the card's rules can test, such as the player's level.
     */
    public static void setGlobalVariable(String key, Object value) {
        RuleConfig.Type type = value instanceof Boolean ? RuleConfig.Type.Boolean
                : value instanceof Number ? RuleConfig.Type.Integer : RuleConfig.Type.String;
        RuleConfig.variables.put(key, new RuleConfig.VariableInfo(value, type));
    }

    /**
     * The cards the rules give now, with their saved weights; null before the config arrived.
     */
    public static ConfigInfo getConfigInfo(Context context) {
        if (config == null) {
            return null;
        }
        RuleConfig.loadConfig(config, IxtafenAdConfig.isDebug());
        ValueInfo cards = RuleConfig.getValueInfo("ad_card");
        try {
            Object value = cards == null ? null : cards.getValue();
            return new ConfigInfo(context, value instanceof JSONArray ? (JSONArray) value : new JSONArray(String.valueOf(value)));
        } catch (Exception e) {
            IxtafenLog.logLibError(TAG, "ad_card", e);
            return null;
        }
    }

    /** Whether the rules give a card for an app that is not installed. */
    public static boolean hasAd(Activity activity) {
        ConfigInfo info = getConfigInfo(activity);
        return info != null && !info.getAds(activity).isEmpty();
    }

    public static void show(Activity activity) {
        showAd(activity, Collections.emptyMap());
    }

    /**
     * Opens the card dialog with the cards the rules give now; its shows and clicks are tracked with
     * eventParams.
     */
    public static void showAd(Activity activity, Map<String, Object> eventParams) {
        ConfigInfo info = getConfigInfo(activity);
        if (info == null || info.getAds(activity).isEmpty()) {
            return;
        }
        OnNativeAdCardListener listener = new OnNativeAdCardListener() {
            @Override
            public void onAdSelect(AdInfo adInfo) {
                Analytics.trackEvent2("ad_card_show", params(eventParams, adInfo));
            }

            @Override
            public void onAdClick(AdInfo adInfo) {
                Analytics.trackEvent2("ad_card_click", params(eventParams, adInfo));
            }
        };
        new AdCardDialog(activity, info, listener).show();
    }

    static Map<String, Object> params(Map<String, Object> eventParams, AdInfo adInfo) {
        Map<String, Object> params = new HashMap<>(eventParams);
        params.put("ad_id", adInfo.adId);
        params.put("ad_material_type", adInfo.ad_material_type);
        params.put("app_id", appId);
        return params;
    }

    /**
     * Opens the feedback window over the activity; the version goes with the feedback (app_version).
     */
    public static void showFeedback(AppCompatActivity activity, String version) {
        feedbackui.Dialog window = new feedbackui.Dialog(activity);
        window.setContentView(com.ixtafen.android.feedback.R.layout.feedback_window);
        FeedbackPageManager manager = new FeedbackPageManager(window, version, appId == null ? "" : appId,
                FeedbackLifecycleFragment.of(activity), null, new Feedback.Reporter() {
        }, false);
        window.setOnDismissListener(dialog -> {
            // a window left for the in-app form hands the sender on to that form
            if (manager.startPending) {
                manager.cancelled = true;
                manager.model.finish(true);
            }
        });
        window.show();
    }
}
