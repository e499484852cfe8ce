/*
 * A Runnable that starts loading a rewarded ad on whichever thread runs it. When the loader
 * reports success, the task stores that loader in the adapter's loadedAds map, keyed by placement
 * id.
 */
package scar.loader;

import scar.ads.ScarAdLoader;
import scar.model.AdLoadListener;
import scar.model.AdRequestInfo;

public class RewardedLoadTask implements Runnable {
    public final ScarAdLoader loader;
    public final AdRequestInfo request;
    public final ScarLoader adapter;

    public RewardedLoadTask(ScarLoader adapter, ScarAdLoader loader, AdRequestInfo request) {
        this.adapter = adapter;
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void run() {
        // Only onAdLoaded is overridden here, so a failed load leaves loadedAds untouched. A later
        // success for the same placement id replaces the earlier loader.
        loader.loadAd(new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                // remember the loaded ad under its request id
                adapter.loadedAds.put(request.placementId, loader);
            }
        });
    }
}
