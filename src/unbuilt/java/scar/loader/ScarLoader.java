/*
 * Adapter that creates a ScarAdLoader for each rewarded or interstitial request and passes it to
 * TaskRunner inside a load task. Each task records a successful load in this adapter's loadedAds
 * map. The constructor builds one AdRequestBuilder from the cka string. The signals collector and
 * every loader this adapter creates share that builder.
 */
package scar.loader;

import android.content.Context;

import admob.request.AdRequestBuilder;

import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import scar.ads.ScarAdLoader;
import scar.core.AdapterConfig;
import scar.core.ScarAdapterBase;
import scar.core.TaskRunner;
import scar.metadata.ScarMetadata;
import scar.model.AdRequestInfo;
import scar.signals.SignalsCollector;

public class ScarLoader extends ScarAdapterBase {
    /**
     * The single request builder shared by the signals collector and all loaders created by this
     * instance.
     */
    public AdRequestBuilder metadata;

    public ScarLoader(AdapterConfig config, String cka) {
        super(config);
        metadata = new AdRequestBuilder(new ScarMetadata(cka));
        // Assigns an inherited field, so the signals collector uses the same metadata as the ad
        // loads.
        this.signalsCollector = new SignalsCollector(metadata);
    }

    @Override
    public void loadRewardedAd(Context context, AdRequestInfo request, ScarRewardedAdHandler handler) {
        ScarAdLoader ad = new ScarAdLoader(context, metadata, request, this.callbackHandler, handler);
        // Returns immediately; the load runs wherever TaskRunner executes it, and the result
        // appears in loadedAds only on success.
        TaskRunner.execute(new RewardedLoadTask(this, ad, request));
    }

    @Override
    public void loadInterstitialAd(Context context, AdRequestInfo request, ScarInterstitialAdHandler handler) {
        ScarAdLoader ad = new ScarAdLoader(context, metadata, request, this.callbackHandler, handler);
        // Same flow as the rewarded path, except that the loader is wrapped in an
        // InterstitialLoadTask.
        TaskRunner.execute(new InterstitialLoadTask(this, ad, request));
    }
}
