package ads.nativead;

import androidx.annotation.NonNull;

import com.fineboost.sdk.dataacqu.YFDataAgent;

import java.util.Map;

/**
 * Sends the native ad events (ad_click) to the YF data agent, the maker's own analytics.
 */
public class DefaultAnalytics implements ResultListener {
    @Override
    public void onResult(@NonNull String event, @NonNull Map<String, Object> params) {
        YFDataAgent.trackEvents(event, params);
    }
}
