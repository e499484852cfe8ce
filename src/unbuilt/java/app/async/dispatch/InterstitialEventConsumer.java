/*
 * Adapts the SDK's Consumer interface to an interstitial EventListener: accept casts the value to
 * InterstitialAd and calls the single listener callback chosen by the kind fixed at construction.
 */
package app.async.dispatch;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;

public final class InterstitialEventConsumer implements Consumer {
    public final int kind;
    public final EventListener listener;
    public InterstitialEventConsumer(EventListener eventListener , int n) {
        this.kind = n;
        this.listener = eventListener;
    }
    @Override
    public final void accept(Object object) {
        // Kinds 0 to 4 map to impression, TTL expiry, close, load and open; any other value calls
        // onAdClicked, so kind 5 and kind -1 both report a click.
        switch (this.kind) {
            case 0: {
                this.listener.onAdImpression((InterstitialAd)object);
                return;
            }
            case 1: {
                this.listener.onAdTTLExpired((InterstitialAd)object);
                return;
            }
            case 2: {
                this.listener.onAdClosed((InterstitialAd)object);
                return;
            }
            case 4: {
                this.listener.onAdOpened((InterstitialAd)object);
                return;
            }
            case 3: {
                this.listener.onAdLoaded((InterstitialAd)object);
                return;
            }
            default: {
                this.listener.onAdClicked((InterstitialAd)object);
                return;
            }
        }
    }
}
