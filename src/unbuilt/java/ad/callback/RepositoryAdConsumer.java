/*
 * Consumer that picks its handler by kind: kind 0 casts the value to AdResponse and passes it with
 * target to SmaatoSdkRepository.f, and any other kind casts it to Throwable and passes it to c.
 */
package ad.callback;

import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;

public final class RepositoryAdConsumer implements Consumer {

    public final int kind;
    public final Consumer target;

    public RepositoryAdConsumer(Consumer consumer, int kind) {
        this.kind = kind;
        this.target = consumer;
    }

    @Override
    public final void accept(Object object) {
        // A value of the wrong type for its kind throws ClassCastException at the cast.
        switch (this.kind) {
            default: {
                object = (Throwable)object;
                SmaatoSdkRepository.c(this.target, (Throwable)object);
                return;
            }
            case 0: 
        }
        object = (AdResponse)object;
        SmaatoSdkRepository.f(this.target, (AdResponse)object);
    }
}
