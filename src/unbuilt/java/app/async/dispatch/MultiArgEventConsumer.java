/*
 * Binds four captured values and a kind into a Consumer so that a five-parameter static call can
 * run later, with the accepted value as its last argument. Kinds 0 and 1 forward an error and two
 * strings, together with an interstitial or rewarded listener. Kinds 2 to 4 and the default
 * forward a RegistryXmlParser with lists or builders, plus the accepted String. Casts are
 * unchecked until accept runs, so the captured objects must match the kind.
 */
package app.async.dispatch;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.video.vast.model.IconClicks;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.parser.ArrayXmlClassParser;
import com.smaato.sdk.video.vast.parser.IconClicksParser;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;
import com.smaato.sdk.video.vast.parser.VastTreeParser;
import com.smaato.sdk.video.vast.parser.VerificationParser;

import java.util.List;

public final class MultiArgEventConsumer implements Consumer {
    public final Object third;
    public final Object payload;
    public final Object second;
    public final Object target;
    public final int kind;
    /**
     * The first four parameters fill target, payload, second and third in that order; in the
     * default case third holds a Verification.Builder rather than a String or List.
     */
    public MultiArgEventConsumer(Object object , Object object2 , Object object3 , Object object4 , int n) {
        this.kind = n;
        this.target = object;
        this.payload = object2;
        this.second = object3;
        this.third = object4;
    }
    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 0: {
                EventListenerNotifications.k((EventListenerNotifications)this.target, (InterstitialError)this.payload, (String)this.second, (String)this.third, (EventListener)object);
                return;
            }
            case 1: {
                RewardedAdEventListenerNotifications.k((RewardedAdEventListenerNotifications)this.target, (RewardedError)this.payload, (String)this.second, (String)this.third, (com.smaato.sdk.rewarded.EventListener)object);
                return;
            }
            case 2: {
                // Kind 2 is the only parser case whose target is the ArrayXmlClassParser itself,
                // which moves the RegistryXmlParser into the second position.
                ArrayXmlClassParser.c((ArrayXmlClassParser)this.target, (RegistryXmlParser)this.payload, (List)this.second, (List)this.third, (String)object);
                return;
            }
            case 3: {
                IconClicksParser.a((RegistryXmlParser)this.target, (IconClicks.Builder)this.payload, (List)this.second, (List)this.third, (String)object);
                return;
            }
            case 4: {
                VastTreeParser.a((RegistryXmlParser)this.target, (List)this.payload, (List)this.second, (List)this.third, (String)object);
                return;
            }
            default: {
                VerificationParser.e((RegistryXmlParser)this.target, (List)this.payload, (List)this.second, (Verification.Builder)this.third, (String)object);
                return;
            }
        }
    }
}
