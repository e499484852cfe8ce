/*
 * Scans the wrapper's adItems keys, reached through an AdSlotChecker, for the largest ad position.
 */
package com.ixtafen.nativead;

public class MaxKeyFinder {
    public static final int DEFAULT_KEYS[] = new int[]{0};

    public interface KeyedSource {
    }

    public KeyedSource holder;

    public MaxKeyFinder(KeyedSource holder) {
        this.holder = holder;
    }

    /**
     * Returns the largest adItems key, or -1 when there are no slots.
     */
    public final int maxKey() {
        int ret = -1;
        // holder must be an AdSlotChecker, since it is cast here on each pass.
        for (int i = 0; i < ((AdSlotChecker) holder).wrapper.adItems.size(); i++) {
            ret = Math.max(((AdSlotChecker) holder).wrapper.adItems.keyAt(i), ret);
        }
        return ret;
    }

}
