/*
 * Receives the YFDataAgent init result: on failure it only logs, and on success it marks Analytics
 * initialized and flushes each queue that Analytics filled while waiting.
 */
package analytics;

import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.sdkx.EventEndPoint;
import com.ixtafen.sdkx.SdkxKt;
import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.fineboost.sdk.dataacqu.listener.AcquInitCallBack;

import java.util.Map;

import config.AnalyticsConfig;
import sdk.availability.SdkAvailability;

public class AnalyticsInitCallback implements AcquInitCallBack {
    @Override
    public void onInitFailed(String msg) {
        //初始化失败回调函数
        IxtafenLog.logSdkError("【一帆埋点】初始化失败");
    }

    @Override
    public void onInitSuccess() {
        // Set first so that trackEvent2 and setUserProperties below send directly instead of
        // queueing again, which also keeps pendingEvents from growing while it is iterated.
        Analytics.initialized = true;
        IxtafenLog.logSdkInfo("【一帆埋点】初始化成功");
        for (Analytics.PendingEvent pendingEvent : Analytics.pendingEvents) {
            Analytics.trackEvent2(pendingEvent.name, pendingEvent.params);
        }

        Analytics.setUserProperties(Analytics.pendingUserSets);
        // Pending increments go to trackUserAdd with no SdkX check, unlike the set-once properties
        // below.
        Map<String, Object> tmpNumUser = Analytics.pendingUserAdds;
        if(Analytics.initialized || !AnalyticsConfig.config.canInitEvent()){
            YFDataAgent.trackUserAdd(tmpNumUser);
        }else {
            Analytics.pendingUserAdds.putAll(tmpNumUser);
        }
        Map<String,Object> tmpUser = Analytics.userProperties;
        // Set-once properties go to SdkX one key at a time when it is available, or else to
        // trackUserSetOnce.
        if (SdkAvailability.isSdkXAvailable()) {

            for (String key : tmpUser.keySet()){
                Object value = tmpUser.get(key);
                SdkxKt.getSdkX().setUserProperty(EventEndPoint.YF, key, value);
            }
        } else {
            if(Analytics.initialized || !AnalyticsConfig.config.canInitEvent()){
                YFDataAgent.trackUserSetOnce(tmpUser);
            }else {
                Analytics.userProperties.putAll(tmpUser);
            }
        }
        // Cleared only after all replays, so the same entries cannot be replayed a second time.
        Analytics.pendingEvents.clear();
        Analytics.pendingUserSets.clear();
        Analytics.pendingUserAdds.clear();
        Analytics.userProperties.clear();

    }
}
