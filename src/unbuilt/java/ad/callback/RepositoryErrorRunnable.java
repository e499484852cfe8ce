/*
 * Runnable holding a consumer and an exception, passing both to SmaatoSdkRepository.e when kind is
 * 0 and to h for every other kind, negative kinds included.
 */
package ad.callback;

import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;

public final class RepositoryErrorRunnable implements Runnable {

    public final int kind;
    public final Consumer consumer;
    public final Exception exception;

    public RepositoryErrorRunnable(Consumer consumer, Exception exception, int kind) {
        this.kind = kind;
        this.consumer = consumer;
        this.exception = exception;
    }

    public final void run() {
        switch (this.kind) {
            default: {
                SmaatoSdkRepository.h(this.consumer, this.exception);
                return;
            }
            // Falls out of the switch to reach the call to e.
            case 0: 
        }
        SmaatoSdkRepository.e(this.consumer, this.exception);
    }
}
