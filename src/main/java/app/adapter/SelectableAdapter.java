/*
 * Base for adapters that track which positions are selected, stored as keys of a
 * SparseBooleanArray that subclasses update.
 */
package app.adapter;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	/**
	 * Keys are adapter positions; subclasses can use it directly because it is protected.
	 */
	protected SparseBooleanArray selectedItems = new SparseBooleanArray();

	public int getSelectedCount() {
		return selectedItems.size();
	}

	/**
	 * Builds a new list of the keys, in the ascending key order that SparseBooleanArray keeps.
	 */
	public List<Integer> getSelectedItems() {
		List<Integer> items = new ArrayList<>();
		for (int i = 0; i < selectedItems.size(); i++) {
			items.add(selectedItems.keyAt(i));
		}
		return items;
	}
}
