/*
 * Lets one Consumer class deliver any of five EventListener callbacks for a stored InterstitialAd.
 * accept casts its argument to EventListener and calls the callback picked by selector with the
 * stored ad. Selector 0 is onAdOpened, 1 onAdTTLExpired, 2 onAdImpression, 3 onAdClicked, and any
 * other value onAdClosed.
 */
package dranetor;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;

public final class InterstitialEventNotifier implements Consumer {

    @Override
    public final void accept(Object listener) {
        switch (this.selector) {
            case 0:
                InterstitialAd interstitialAd = this.ad;
                ((EventListener) listener).onAdOpened(interstitialAd);
                return;
            case 1:
                InterstitialAd interstitialAd2 = this.ad;
                ((EventListener) listener).onAdTTLExpired(interstitialAd2);
                return;
            case 2:
                InterstitialAd interstitialAd3 = this.ad;
                ((EventListener) listener).onAdImpression(interstitialAd3);
                return;
            case 3:
                InterstitialAd interstitialAd4 = this.ad;
                ((EventListener) listener).onAdClicked(interstitialAd4);
                return;
            // Values outside 0 to 3, including negatives, all land here as onAdClosed.
            default:
                InterstitialAd interstitialAd5 = this.ad;
                ((EventListener) listener).onAdClosed(interstitialAd5);
                return;
        }
    }
    public final int selector;
    public final InterstitialAd ad;
    public InterstitialEventNotifier(InterstitialAd interstitialAd, int ordinal) {
        this.selector = ordinal;
        this.ad = interstitialAd;
    }
}
