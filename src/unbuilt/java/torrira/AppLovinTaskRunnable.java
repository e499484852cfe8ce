/*
 * Runs a static f_2 method on a stored f_2 instance: selector 0 calls b, and any other value calls
 * a.
 */
package torrira;

import com.applovin.impl.sdk.a.f_2;

public final class AppLovinTaskRunnable implements Runnable {
    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                f_2.b(this.task);
                return;
            // Example: selector 1 and selector 7 both end here.
            default:
                f_2.a(this.task);
                return;
        }
    }
    public final int selector;
    public final f_2 task;
    public AppLovinTaskRunnable(f_2 task, int ordinal) {
        this.selector = ordinal;
        this.task = task;
    }
}
