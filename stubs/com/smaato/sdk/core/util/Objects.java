// Stand-in for the Smaato SDK (ad service, not rebuilt): the member that the first commit's callback
// CompositeCallback names beside its own modes; the stand-in has no Smaato videos.
package com.smaato.sdk.core.util;

public final class Objects {
    public static <T> T requireNonNull(T value) {
        return java.util.Objects.requireNonNull(value);
    }
}
