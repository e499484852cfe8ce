/*
 * Turns eleven static g_2 methods into Runnables over one stored g_2 instance: run switches on
 * selector and passes the instance to the matching method. Selectors 0 to 9 map to r, l, t, q, u,
 * p, s, o, k and m in that order, and any other value maps to n.
 */
package torrira;

import com.applovin.impl.sdk.a.g_2;

public final class AppLovinSdkRunnable implements Runnable {
    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                g_2.r(this.sdk);
                return;
            case 1:
                g_2.l(this.sdk);
                return;
            case 2:
                g_2.t(this.sdk);
                return;
            case 3:
                g_2.q(this.sdk);
                return;
            case 4:
                g_2.u(this.sdk);
                return;
            case 5:
                g_2.p(this.sdk);
                return;
            case 6:
                g_2.s(this.sdk);
                return;
            case 7:
                g_2.o(this.sdk);
                return;
            case 8:
                g_2.k(this.sdk);
                return;
            case 9:
                g_2.m(this.sdk);
                return;
            // Reached for 10 and for any value outside 0 to 9, such as -1.
            default:
                g_2.n(this.sdk);
                return;
        }
    }
    public final int selector;
    /**
     * Set once in the constructor and handed to whichever method selector picks.
     */
    public final g_2 sdk;
    public AppLovinSdkRunnable(g_2 sdk, int ordinal) {
        this.selector = ordinal;
        this.sdk = sdk;
    }
}
