package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/** Stand-in for HListView: a horizontally scrolling row of the adapter's item views. */
public class HListView extends HorizontalScrollView {

	private ListAdapter adapter;
	private LinearLayout row;
	private int selection;

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		row.removeAllViews();
		requestLayout();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setSelection(int position) {
		selection = position;
	}

	/** Like an AdapterView, makes the item views when it is first measured. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Builds every item view at once without recycling, whereas HListView, an AdapterView,
		// creates and reuses only the views that fit.
		for (int i = row.getChildCount(); adapter != null && i < adapter.getCount(); i++)
			row.addView(adapter.getView(i, null, row), LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed && selection < row.getChildCount())
			scrollTo(row.getChildAt(selection).getLeft(), 0);
	}

}
