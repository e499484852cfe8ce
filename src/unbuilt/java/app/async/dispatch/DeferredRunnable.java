/*
 * Captures a target, an argument and an integer kind so that one Runnable type can carry many
 * different deferred calls into ad SDK and utility classes. run() switches on kind, casts target
 * and argument to the types that kind expects, and hands them to a static helper or, for some
 * kinds, to a field of the target. Whoever builds an instance must pair the kind with matching
 * objects. A mismatch surfaces only when run() executes, as a ClassCastException.
 */
package app.async.dispatch;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.interstitial.viewmodel.InterstitialAdViewModel;
import com.smaato.sdk.nativead.view.RendererHelper;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedRequestError;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.tracking.VastBeaconTracker;
import com.smaato.sdk.video.vast.tracking.VastErrorTracker;
import com.smaato.sdk.video.vast.widget.element.VastElementView;
import com.tjbaobao.framework.utils.FileDownloader;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.ImageDownloader;

import java.util.Set;

import net.pubnative.lite.sdk.analytics.ReportingController;
import net.pubnative.lite.sdk.analytics.ReportingEvent;
import net.pubnative.lite.sdk.analytics.tracker.ReportingTracker;
import net.pubnative.lite.sdk.mraid.nativefeature.MRAIDNativeFeatureProvider;
import net.pubnative.lite.sdk.utils.PNBitmapDownloader;
import net.pubnative.lite.sdk.viewability.ViewabilityManager;

public final class DeferredRunnable implements Runnable {
    /**
     * Second value handed to the selected call; its expected type depends on kind, for example a
     * Consumer for 0, a Set for 6 and an Application for the default.
     */
    public final Object argument;
    /**
     * Selects the branch in run(); 0 to 17 have their own cases, and every other value, including
     * negatives, reaches the ViewabilityManager default.
     */
    public final int kind;
    /**
     * Receiver or first parameter of the selected call.
     */
    public final Object target;
    /**
     * Parameter order is target, argument, kind, which differs from the order the fields are
     * declared in.
     */
    public DeferredRunnable(Object object , Object object2 , int n) {
        this.kind = n;
        this.target = object;
        this.argument = object2;
    }
    @Override
    public final void run() {
        Object object;
        switch (this.kind) {
            case 0: {
                EventListenerNotifications.h((EventListenerNotifications)this.target, (Consumer)this.argument);
                return;
            }
            case 1: {
                EventListenerNotifications.l((EventListenerNotifications)this.target, (InterstitialRequestError)this.argument);
                return;
            }
            case 2: {
                // Reaches the enclosing view model through this$0, then passes the argument as an
                // Activity, together with the captured backgroundColor, to its
                // interstitialAdDelegate.showAd.
                object = (InterstitialAdViewModel.a)this.target;
                ((InterstitialAdViewModel.a)((Object)object)).this$0.interstitialAdDelegate.showAd((Activity)this.argument, ((InterstitialAdViewModel.a)((Object)object)).backgroundColor);
                return;
            }
            case 3: {
                object = (RichMediaAdContentView)((Object)this.argument);
                RendererHelper.a((View)this.target, (RichMediaAdContentView)((Object)object));
                return;
            }
            case 4: {
                RewardedAdEventListenerNotifications.h((EventListener)this.target, (RewardedRequestError)this.argument);
                return;
            }
            case 5: {
                object = (RewardedAdEventListenerNotifications)((Object)this.target);
                RewardedAdEventListenerNotifications.d((RewardedAdEventListenerNotifications)((Object)object), (Consumer)((Object)this.argument));
                return;
            }
            case 6: {
                VastBeaconTracker.a((VastBeaconTracker)this.target, (Set)this.argument);
                return;
            }
            case 7: {
                object = (String)this.argument;
                VastErrorTracker.a((VastErrorTracker)this.target, (String)object);
                return;
            }
            case 8: {
                // Sets the target's d to false before running the wrapped Runnable, so the flag is
                // already cleared when that Runnable executes and stays cleared if it throws.
                object = (com.smaato.sdk.video.vast.vastplayer.a_2)this.target;
                Runnable runnable = (Runnable)this.argument;
                ((com.smaato.sdk.video.vast.vastplayer.a_2)((Object)object)).d.set(false);
                runnable.run();
                return;
            }
            case 9: {
                object = (String)this.argument;
                VastElementView.g((VastElementView)this.target, (String)object);
                return;
            }
            case 10: {
                object = (String)this.argument;
                FileDownloader.b((FileDownloader)this.target, (String)object);
                return;
            }
            case 11: {
                object = (Typeface)this.argument;
                FontManager.a((View)this.target, (Typeface)object);
                return;
            }
            case 12: {
                object = (String)this.argument;
                ImageDownloader.e((ImageDownloader)this.target, (String)object);
                return;
            }
            case 13: {
                ReportingController.b((ReportingController)this.target, (ReportingEvent)this.argument);
                return;
            }
            case 14: {
                ReportingController.a((ReportingController)this.target, (ReportingTracker)this.argument);
                return;
            }
            case 15: {
                object = (String)this.argument;
                MRAIDNativeFeatureProvider.a((MRAIDNativeFeatureProvider)this.target, (String)object);
                return;
            }
            case 16: {
                // Kinds 16 and 17 share a target type but pass an Exception and a Bitmap
                // respectively to different static helpers.
                PNBitmapDownloader.b((PNBitmapDownloader)this.target, (Exception)this.argument);
                return;
            }
            case 17: {
                object = (Bitmap)this.argument;
                PNBitmapDownloader.a((PNBitmapDownloader)this.target, (Bitmap)object);
                return;
            }
            // Catches kind 18 and any unrecognised value alike, so a wrong kind here fails only
            // through the casts below.
            default: {
                object = (ViewabilityManager)this.target;
                ViewabilityManager.a((ViewabilityManager)object, (Application)((Object)this.argument));
            }
        }
    }
}
