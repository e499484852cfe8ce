/*
 * Holds a notifications object and a Throwable. When accept receives an interstitial
 * EventListener, it passes all three to one of two static helpers picked by kind.
 */
package app.async.dispatch;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;

public final class NotificationsErrorConsumer implements Consumer {
    public final Throwable error;
    public final int kind;
    public final EventListenerNotifications notifications;
    /**
     * The same error instance is reused on every accept call.
     */
    public NotificationsErrorConsumer(EventListenerNotifications eventListenerNotifications , Throwable throwable , int n) {
        this.kind = n;
        this.notifications = eventListenerNotifications;
        this.error = throwable;
    }
    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 0: {
                EventListenerNotifications.d(this.notifications, this.error, (EventListener)object);
                return;
            }
            // Every kind other than 0, not just 1, takes this branch and calls i.
            default: {
                EventListenerNotifications.i(this.notifications, this.error, (EventListener)object);
            }
        }
    }
}
