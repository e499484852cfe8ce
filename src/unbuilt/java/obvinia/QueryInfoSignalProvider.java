/*
 * Collects SCAR signals by generating GMA query info for one placement at a time. A placement
 * request builds a default AdRequest and calls QueryInfo.generate with the interstitial or
 * rewarded format. The result goes to a QueryInfoCallback that feeds a SignalResultHandler holding
 * the caller's callback, the store and the notifier. Requests without a placement id only report
 * an error.
 */
package obvinia;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import collector.SignalCollectorBase;
import collector.SignalRequestNotifier;
import collector.SignalStore;
import dispatch.SignalResultHandler;
import gmaquery.QueryInfoCallback;
import listeners.SignalCallback;

/**
 * Collects SCAR signals by generating GMA query info.
 */
public class QueryInfoSignalProvider extends SignalCollectorBase {

    public SignalStore<QueryInfo> callback;

    public QueryInfoSignalProvider(SignalStore<QueryInfo> callback) {
        this.callback = callback;
    }

    @Override
    public void retrievePlacementSignal(Context context, String placementId, boolean isInterstitial, final SignalCallback signalCallback, SignalRequestNotifier signalRequestNotifier) {
        AdRequest request = new AdRequest.Builder().build();
        QueryInfo.generate(
                context,
                isInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED,
                request,
                new QueryInfoCallback(placementId, new SignalResultHandler(signalCallback, callback, signalRequestNotifier), 2)
        );
    }

    @Override
    public void retrieveSignal(Context context, boolean isInterstitial, SignalCallback signalCallback, SignalRequestNotifier signalRequestNotifier) {
        // No query info is generated here. The error reaches the caller through the base class's
        // reporting path.
        reportSignalError("GMA v2000 - SCAR signal retrieval without a placementId not relevant", signalCallback, signalRequestNotifier);
    }
}
