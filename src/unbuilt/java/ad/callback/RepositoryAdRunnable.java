/*
 * Runnable that carries a consumer and an AdResponse and, when run, hands both to
 * SmaatoSdkRepository.o for kind 0 or to k for any other kind.
 */
package ad.callback;

import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;

public final class RepositoryAdRunnable implements Runnable {

    public final int kind;
    public final Consumer consumer;
    public final AdResponse response;

    public RepositoryAdRunnable(Consumer consumer, AdResponse response, int kind) {
        this.kind = kind;
        this.consumer = consumer;
        this.response = response;
    }

    public final void run() {
        switch (this.kind) {
            default: {
                SmaatoSdkRepository.k(this.consumer, this.response);
                return;
            }
            // Case 0 has no body and leaves the switch, reaching the call to o below.
            case 0: 
        }
        SmaatoSdkRepository.o(this.consumer, this.response);
    }
}
