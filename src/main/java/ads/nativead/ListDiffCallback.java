/*
 * Supplies DiffUtil with the old and new ItemState lists, both empty until assigned.
 */
package ads.nativead;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Collections;
import java.util.List;

public class ListDiffCallback extends DiffUtil.Callback {
	public List<ItemState> oldItems = Collections.emptyList();
	public List<ItemState> newItems = Collections.emptyList();

	@Override
	public int getOldListSize() {
		return oldItems.size();
	}

	@Override
	public int getNewListSize() {
		return newItems.size();
	}

	@Override
	public boolean areItemsTheSame(int i, int i1) {
		ItemState oldItem = oldItems.get(i);
		ItemState newItem = newItems.get(i1);
		// Visibility is ignored, so items that differ only in visible still count as the same
		// item.
		return oldItem.index == newItem.index
				&& oldItem.timestamp == newItem.timestamp;
	}

	@Override
	public boolean areContentsTheSame(int i, int i1) {
		// DiffUtil therefore never reports an item as changed, only as inserted, removed or moved.
		return true;
	}
}
