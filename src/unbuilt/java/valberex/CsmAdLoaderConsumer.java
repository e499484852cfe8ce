/*
 * Passes each accepted String, together with the stored map, to one of three static loader methods
 * picked by selector. Selector 0 goes to BannerCsmAdLoader.a, 1 to InterstitialCsmAdLoader.a, and
 * any other value to RewardedCsmAdLoader.b.
 */
package valberex;

import com.smaato.sdk.banner.model.csm.BannerCsmAdLoader;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmAdLoader;
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader;

import java.util.Map;

public final class CsmAdLoaderConsumer implements Consumer {
   public final int selector;
   /**
    * The same map reference is passed on every accept call.
    */
   public final Map adLoaders;

   public CsmAdLoaderConsumer(Map map, int ordinal) {
      this.selector = ordinal;
      this.adLoaders = map;
   }

   @Override
   public final void accept(Object value) {
      switch (this.selector) {
         case 0:
            BannerCsmAdLoader.a(this.adLoaders, (String) value);
            return;
         case 1:
            InterstitialCsmAdLoader.a(this.adLoaders, (String) value);
            return;
         default:
            RewardedCsmAdLoader.b(this.adLoaders, (String) value);
            return;
      }
   }
}
