// Stand-in for the Smaato SDK (ad service, not rebuilt): the members that the first commit's callback
// CompositeCallback and main-thread task TaskRunnable name beside their own modes.
package com.smaato.sdk.core.util;

import com.smaato.sdk.core.util.fi.Consumer;

public final class Objects {
    public static <T> T requireNonNull(T value) {
        return java.util.Objects.requireNonNull(value);
    }

    public static <T> void onNotNull(T value, Consumer<? super T> action) {
        if (value != null) {
            action.accept(value);
        }
    }
}
