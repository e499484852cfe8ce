package com.fineboost.sdk.dataacqu;

import android.content.Context;
import android.util.Pair;

import com.fineboost.sdk.dataacqu.listener.AcquInitCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the YF data agent (com.fineboost), which sends to its vendor's servers. Nothing is
 * sent: the events and user properties the app tracks are kept on the device, in this process,
 * with the agent's set, set-once and add rules.
 */
public class YFDataAgent {
    public static final List<Pair<String, Map<String, ?>>> events = new ArrayList<>();
    public static final Map<String, Object> userProperties = new HashMap<>();
    public static boolean logSwitch;

    /** the agent starts on the device alone, so its start always succeeds */
    public static void init(Context context, AcquInitCallBack callBack) {
        callBack.onInitSuccess();
    }

    public static void setLogSwitch(boolean on) {
        logSwitch = on;
    }

    public static void trackEvents(String name, Map<String, ?> params) {
        events.add(Pair.create(name, params));
    }

    public static void trackUserSet(Map<String, ?> properties) {
        userProperties.putAll(properties);
    }

    public static void trackUserSetOnce(Map<String, ?> properties) {
        for (Map.Entry<String, ?> e : properties.entrySet()) {
            if (!userProperties.containsKey(e.getKey())) userProperties.put(e.getKey(), e.getValue());
        }
    }

    /** adds each number to the property's current number (0 when unset) */
    public static void trackUserAdd(Map<String, ?> properties) {
        for (Map.Entry<String, ?> e : properties.entrySet()) {
            Object old = userProperties.get(e.getKey());
            double sum = (old instanceof Number ? ((Number) old).doubleValue() : 0)
                    + ((Number) e.getValue()).doubleValue();
            userProperties.put(e.getKey(), sum);
        }
    }
}
