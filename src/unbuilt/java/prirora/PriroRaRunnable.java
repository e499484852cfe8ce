/*
 * Runs one BridgeEventHandler callback as a Runnable: selector 0 calls onAdStopped on the stored
 * handler, and any other value calls onAdSkipped.
 */
package prirora;

import net.pubnative.lite.sdk.vpaid.protocol.BridgeEventHandler;

public final class PriroRaRunnable implements Runnable {
    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                this.handler.onAdStopped();
                return;
            // Every nonzero selector, not just 1, reports a skip.
            default:
                this.handler.onAdSkipped();
                return;
        }
    }
    public final int selector;
    public final BridgeEventHandler handler;
    public PriroRaRunnable(BridgeEventHandler bridgeEventHandler, int ordinal) {
        this.selector = ordinal;
        this.handler = bridgeEventHandler;
    }
}
