/*
 * Groups five static hooks for banner load, failure, show, click and close, each taking the
 * listener and the banner, plus the error for failure. The bodies are empty, so the listener is
 * never invoked and a null listener causes no exception.
 */
package app.banner.events;

import androidx.annotation.NonNull;

import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;

// No-op default implementations of the banner listener callbacks.
public final class BannerListenerNotifier {
    public static void notifyLoaded(BannerView.EventListener listener, @NonNull BannerView bannerView) {
    }

    public static void notifyFailed(BannerView.EventListener listener, @NonNull BannerView bannerView, @NonNull BannerError bannerError) {
    }

    public static void notifyShown(BannerView.EventListener listener, @NonNull BannerView bannerView) {
    }

    public static void notifyClicked(BannerView.EventListener listener, @NonNull BannerView bannerView) {
    }

    public static void notifyClosed(BannerView.EventListener listener, @NonNull BannerView bannerView) {
    }
}
