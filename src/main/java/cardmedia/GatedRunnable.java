/*
 * Wraps a Runnable so that it runs only while the adapter's released flag is false. The flag is
 * read when run() executes, not when the wrapper is built, so work queued before a release is
 * dropped.
 */
package cardmedia;

import com.ixtafen.ad.card.adapter.CardPagerAdapter;

/** Runs the action only while the adapter is not released. */
public final class GatedRunnable implements Runnable {

    public final int kind;
    public final CardPagerAdapter adapter;
    public final Runnable action;

    public GatedRunnable(CardPagerAdapter adapter, Runnable action, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.action = action;
    }

    @Override
    public final void run() {
        // Both branches do the same check and call, so kind does not change the outcome.
        switch (kind) {
            case 0:
                if (!adapter.released) {
                    action.run();
                }
                return;
            default:
                if (!adapter.released) {
                    action.run();
                }
                return;
        }
    }
}
