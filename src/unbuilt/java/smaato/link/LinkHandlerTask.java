/*
 * A Runnable that forwards a stored task to one of two static LinkHandler methods, chosen by an
 * integer kind.
 */
package smaato.link;

import com.smaato.sdk.core.linkhandler.LinkHandler;

public final class LinkHandlerTask implements Runnable {
    public final int kind;
    public final Runnable task;

    public LinkHandlerTask(Runnable runnable, int i) {
        this.kind = i;
        this.task = runnable;
    }

    // kind chooses which LinkHandler entry point receives the task
    @Override
    public final void run() {
        // Kind 0 goes to a; every other value, including negatives, goes to d.
        switch (this.kind) {
            case 0:
                LinkHandler.a(this.task);
                return;
            default:
                LinkHandler.d(this.task);
                return;
        }
    }
}
