/*
 * Value snapshot of a list position with a timestamp and a visibility flag. equals compares all
 * three fields, while ListDiffCallback compares only index and timestamp.
 */
package ads.nativead;

public class ItemState {
    public final int index;
    public final long timestamp;
    public final boolean visible;

    public ItemState(int index, long timestamp, boolean visiable) {
        this.index = index;
        this.timestamp = timestamp;
        this.visible = visiable;
    }

    public static ItemState of(int index) {
        // Uses the index as the timestamp too, so of(3) equals new ItemState(3, 3, true).
        return new ItemState(index, index, true);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ItemState.class != obj.getClass()) {
            return false;
        }
        ItemState that = (ItemState) obj;
        return index == that.index
                && timestamp == that.timestamp
                && visible == that.visible;
    }
}
