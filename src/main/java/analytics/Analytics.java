/*
 * Routes events and user properties to SdkX when it is available, and otherwise to YFDataAgent,
 * queueing them in static collections while the agent is not ready. AnalyticsInitCallback sets
 * initialized and replays these queues, so all of this state is shared through static fields.
 */
package analytics;

import com.ixtafen.sdkx.EventEndPoint;
import com.ixtafen.sdkx.SdkxKt;
import com.fineboost.sdk.dataacqu.YFDataAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AnalyticsConfig;
import sdk.availability.SdkAvailability;

/**
 * 各种事件上报
 */
public class Analytics {

    public static class PendingEvent {
        public String name;
        public Map<String, Object> params;

        public PendingEvent(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }
    }

    /**
     * Queued in arrival order and replayed in that order; each params map is stored by reference,
     * so changes the caller makes before replay are what gets sent.
     */
    public static List<PendingEvent> pendingEvents = new ArrayList<PendingEvent>();
    /**
     * Keyed by property name, so a later set of the same key overwrites the queued value and only
     * the last one is replayed.
     */
    public static Map<String, Object> pendingUserSets = new HashMap<String, Object>();
    public static Map<String, Object> userProperties = new HashMap<String, Object>();
    public static Map<String, Object> pendingUserAdds = new HashMap<String, Object>();
    public static boolean initialized = false;


    public static void trackEvent2(String name, Map<String, Object> params) {
        if (SdkAvailability.isSdkXAvailable()) {
            SdkxKt.getSdkX().trackEvent(EventEndPoint.YF, name, params);
        } else {
            // When canInitEvent is false nothing is ever buffered, even before initialization, and
            // the call goes straight to YFDataAgent.
            if(initialized || !AnalyticsConfig.config.canInitEvent()) {
                YFDataAgent.trackEvents(name, params);
            }
            else {
                pendingEvents.add(new PendingEvent(name, params));
            }
        }
    }

    public static void setUserProperties(Map<String, Object> props) {
        if(SdkAvailability.isSdkXAvailable()) {
            for (String key : props.keySet()) {
                Object value = props.get(key);
                SdkxKt.getSdkX().setUserProperty(EventEndPoint.YF, key, value);
            }
        } else {
            if(initialized || !AnalyticsConfig.config.canInitEvent()) {
                YFDataAgent.trackUserSet(props);
            }
            else {
                pendingUserSets.putAll(props);
            }
        }
    }
}
