/*
 * Wraps a b_2 instance so a Runnable can call one of three static b_2 methods on it, chosen by
 * selector: 0 calls d, 1 calls c, and any other value calls e.
 */
package torrira;

public final class AppLovinActionRunnable implements Runnable {
    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                com.applovin.impl.sdk.a.b_2.d(this.target);
                return;
            case 1:
                com.applovin.impl.sdk.a.b_2.c(this.target);
                return;
            default:
                com.applovin.impl.sdk.a.b_2.e(this.target);
                return;
        }
    }
    public final int selector;
    /**
     * Passed as the sole argument to the chosen static method on each run.
     */
    public final com.applovin.impl.sdk.a.b_2 target;
    public AppLovinActionRunnable(com.applovin.impl.sdk.a.b_2 target, int ordinal) {
        this.selector = ordinal;
        this.target = target;
    }
}
