package com.ixtafen.nativead;

public class AdSlotChecker implements MaxKeyFinder.KeyedSource {
    public final NativeAdWrapAdapter wrapper;

    public AdSlotChecker(NativeAdWrapAdapter wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * A position holds an ad only when adItems has a non-null entry for it.
     */
    public boolean isAdAt(int position) {
        return wrapper.adItems.get(position) != null;
    }
}
