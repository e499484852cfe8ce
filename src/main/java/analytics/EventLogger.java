package analytics;

import android.os.Bundle;

import com.ixtafen.lib.log.IxtafenLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The SDK's own automatic events (pay_start, ...): each is logged with its parameters, plus the global ones on request. */
public class EventLogger {
    public static final Map<String, Object> globalParams = new ConcurrentHashMap<>();

    public static void logEvent(String name, Bundle params, boolean withGlobalParams) {
        Map<String, Object> map = new HashMap<>();
        if (withGlobalParams) map.putAll(globalParams);
        for (String key : params.keySet()) {
            map.put(key, params.get(key));
        }
        IxtafenLog.logEvent("EventLogger", name, map);
    }
}
