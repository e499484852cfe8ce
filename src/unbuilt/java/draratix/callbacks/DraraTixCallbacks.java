/*
 * Declares a static hook that accepts a c_2.a_2 callback and does nothing with it.
 */
package draratix.callbacks;

import com.draratix.android.sdk.graphics.c_2;

public final class DraraTixCallbacks {
    public static void handleCallback(c_2.a_2 callback) {

    }
}
