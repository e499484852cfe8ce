/*
 * Wraps an EventListenerNotifications instance so that, when accept receives an interstitial
 * EventListener, both are passed to one of seven static helpers chosen by kind. Because the kind
 * is fixed at construction, repeated accept calls always reach the same helper.
 */
package app.async.dispatch;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;

public final class NotificationsEventConsumer implements Consumer {
    public final int kind;
    public final EventListenerNotifications notifications;
    public NotificationsEventConsumer(EventListenerNotifications eventListenerNotifications , int n) {
        this.kind = n;
        this.notifications = eventListenerNotifications;
    }
    @Override
    public final void accept(Object object) {
        // The cases appear out of numeric order, but matching is by value: 0 calls f, 1 calls m, 2
        // calls b, 3 calls c, 4 calls j and 5 calls g, while any other kind, such as 6, calls a.
        switch (this.kind) {
            case 0: {
                EventListenerNotifications.f(this.notifications, (EventListener)object);
                return;
            }
            case 1: {
                EventListenerNotifications.m(this.notifications, (EventListener)object);
                return;
            }
            case 2: {
                EventListenerNotifications.b(this.notifications, (EventListener)object);
                return;
            }
            case 5: {
                EventListenerNotifications.g(this.notifications, (EventListener)object);
                return;
            }
            case 4: {
                EventListenerNotifications.j(this.notifications, (EventListener)object);
                return;
            }
            case 3: {
                EventListenerNotifications.c(this.notifications, (EventListener)object);
                return;
            }
            default: {
                EventListenerNotifications.a(this.notifications, (EventListener)object);
                return;
            }
        }
    }
}
