package analytics;

import android.content.Context;
import android.os.Bundle;

import com.ixtafen.event.EwEventSDK;
import com.ixtafen.lib.log.IxtafenLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import config.AnalyticsConfig;

/**
 * The SDK's own automatic events (pay_start, ad_counting, ...): each is logged and sent to the
 * analytics pipeline (EwEventSDK) with its parameters, plus the global ones on request.
 */
public class EventLogger {
    public static final Map<String, Object> globalParams = new ConcurrentHashMap<>();

    public static void logEvent(String name, Bundle params, boolean withGlobalParams) {
        logEvent(AnalyticsConfig.context, name, toMap(params), withGlobalParams);
    }

    public static void logEvent(String name, Bundle params) {
        logEvent(name, params, false);
    }

    public static void logContextEvent(Context context, String name, Bundle params) {
        logEvent(context, name, toMap(params), false);
    }

    /** Sent only once the SDK has a context (AnalyticsConfig.init, or the caller's). */
    public static void logEvent(Context context, String name, Map<String, Object> params, boolean withGlobalParams) {
        Map<String, Object> map = new HashMap<>();
        if (withGlobalParams) map.putAll(globalParams);
        map.putAll(params);
        IxtafenLog.logEvent("EventLogger", name, map);
        if (context != null) EwEventSDK.INSTANCE.logEvent(context, name, map);
    }

    private static Map<String, Object> toMap(Bundle params) {
        Map<String, Object> map = new HashMap<>();
        for (String key : params.keySet()) {
            map.put(key, params.get(key));
        }
        return map;
    }
}
