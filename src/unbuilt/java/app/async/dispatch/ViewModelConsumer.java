/*
 * Routes a value from the SDK's Consumer callback into an interstitial view model. Kind 0 treats
 * the value as an AdResponse for onAdLoadingSucceeded, and any other kind passes it as a Throwable
 * to the static g.
 */
package app.async.dispatch;

import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.viewmodel.InterstitialAdBaseViewModel;

public final class ViewModelConsumer implements Consumer {
    public final int kind;
    public final InterstitialAdBaseViewModel viewModel;
    public ViewModelConsumer(InterstitialAdBaseViewModel interstitialAdBaseViewModel , int n) {
        this.kind = n;
        this.viewModel = interstitialAdBaseViewModel;
    }
    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 0: {
                this.viewModel.onAdLoadingSucceeded((AdResponse)object);
                return;
            }
            default: {
                // A value that is not a Throwable fails here with ClassCastException.
                InterstitialAdBaseViewModel.g(this.viewModel, (Throwable)object);
            }
        }
    }
}
