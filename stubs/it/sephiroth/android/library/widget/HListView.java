/*
 * Stand-in for the it.sephiroth HListView, which no registry serves here: a horizontal list that
 * shows its ListAdapter's views side by side, scrolls, rebuilds them when the adapter's data
 * changes and reports item clicks and long clicks with their position.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {

	private final LinearLayout row;
	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null)
			adapter.unregisterDataSetObserver(observer);
		adapter = newAdapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		fillRow();
	}

	private void fillRow() {
		row.removeAllViews();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			final int position = i;
			final View item = adapter.getView(i, null, row);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (onItemClickListener != null)
						onItemClickListener.onItemClick(HListView.this, view, position,
								adapter.getItemId(position));
				}
			});
			item.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					return onItemLongClickListener != null
							&& onItemLongClickListener.onItemLongClick(HListView.this, view,
									position, adapter.getItemId(position));
				}
			});
			row.addView(item);
		}
	}

	public void smoothScrollToPosition(int position) {
		View item = row.getChildAt(position);
		if (item != null)
			smoothScrollTo(item.getLeft(), 0);
	}
}
