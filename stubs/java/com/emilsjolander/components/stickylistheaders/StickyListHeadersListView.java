/*
 * Stand-in for StickyListHeaders 1.x (package com.emilsjolander.components.stickylistheaders):
 * only 2.x is served, under another package and no longer a ListView, while the app casts this
 * view to ListView. A small replacement: a ListView that, for a StickyListHeadersAdapter, shows the
 * section header above each row that starts a section, and draws the header of the top row's
 * section pinned at the top of the list (pushed up by the next section's header). Item clicks get
 * the adapter's own item view, not the row that wraps it. Other adapters are shown as they are.
 */
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView
{
	private StickyListHeadersAdapter mAdapter;
	private View mStickyHeader;
	private int mIntStickyPosition = -1;

	private final DataSetObserver mObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			mIntStickyPosition = -1;
		}

		@Override
		public void onInvalidated()
		{
			mIntStickyPosition = -1;
		}
	};

	public StickyListHeadersListView(Context context)
	{
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		if (mAdapter != null)
		{
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mStickyHeader = null;
		mIntStickyPosition = -1;
		if (adapter instanceof StickyListHeadersAdapter)
		{
			mAdapter = (StickyListHeadersAdapter) adapter;
			mAdapter.registerDataSetObserver(mObserver);
			super.setAdapter(new SectionAdapter(mAdapter));
		}
		else
		{
			mAdapter = null;
			super.setAdapter(adapter);
		}
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener)
	{
		if (listener == null)
		{
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (view instanceof SectionRow)
				{
					view = ((SectionRow) view).mItem;
				}
				listener.onItemClick(parent, view, position, id);
			}
		});
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		if (mAdapter == null || getChildCount() == 0)
		{
			return;
		}
		int headerRows = getHeaderViewsCount();
		int first = getFirstVisiblePosition();
		int position = first - headerRows;
		if (position < 0 || position >= mAdapter.getCount())
		{
			return;
		}
		// A row that starts its section and lies fully in view already shows its header.
		View firstChild = getChildAt(0);
		if (firstChild.getTop() >= getPaddingTop() && firstChild instanceof SectionRow
				&& ((SectionRow) firstChild).isShowingHeader())
		{
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		long headerId = mAdapter.getHeaderId(position);
		if (mStickyHeader == null || mIntStickyPosition != position)
		{
			mStickyHeader = mAdapter.getHeaderView(position, mStickyHeader, this);
			mIntStickyPosition = position;
			mStickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mStickyHeader.layout(0, 0, width, mStickyHeader.getMeasuredHeight());
		}
		int height = mStickyHeader.getHeight();
		if (height == 0)
		{
			return;
		}
		// The next section's header pushes the pinned one up as it reaches it.
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			int childPosition = first + i - headerRows;
			if (child.getTop() >= getPaddingTop() + height || childPosition >= mAdapter.getCount())
			{
				break;
			}
			if (mAdapter.getHeaderId(childPosition) != headerId)
			{
				offset = child.getTop() - getPaddingTop() - height;
				break;
			}
		}
		int save = canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight() - getPaddingBottom());
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		mStickyHeader.draw(canvas);
		canvas.restoreToCount(save);
	}

	/** One list row: the section header (when the row starts a section) above the item view. */
	private static final class SectionRow extends LinearLayout
	{
		View mHeader;
		View mItem;

		SectionRow(Context context)
		{
			super(context);
			setOrientation(VERTICAL);
		}

		boolean isShowingHeader()
		{
			return mHeader != null && mHeader.getParent() == this;
		}

		void setViews(View header, View item)
		{
			if (header != null)
			{
				mHeader = header;
			}
			mItem = item;
			boolean same = header == null
					? getChildCount() == 1 && getChildAt(0) == item
					: getChildCount() == 2 && getChildAt(0) == header && getChildAt(1) == item;
			if (!same)
			{
				removeAllViews();
				if (header != null)
				{
					detach(header);
					addView(header);
				}
				detach(item);
				addView(item);
			}
		}

		private static void detach(View view)
		{
			if (view.getParent() instanceof ViewGroup)
			{
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
	}

	/** Wraps the app's adapter so that each row is a SectionRow; everything else is passed on. */
	private final class SectionAdapter implements ListAdapter
	{
		private final StickyListHeadersAdapter mInner;

		SectionAdapter(StickyListHeadersAdapter inner)
		{
			mInner = inner;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			SectionRow row = convertView instanceof SectionRow ? (SectionRow) convertView : new SectionRow(getContext());
			View item = mInner.getView(position, row.mItem, row);
			View header = null;
			if (position == 0 || mInner.getHeaderId(position) != mInner.getHeaderId(position - 1))
			{
				header = mInner.getHeaderView(position, row.mHeader, row);
			}
			row.setViews(header, item);
			return row;
		}

		@Override
		public boolean areAllItemsEnabled()
		{
			return mInner.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position)
		{
			return mInner.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer)
		{
			mInner.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer)
		{
			mInner.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount()
		{
			return mInner.getCount();
		}

		@Override
		public Object getItem(int position)
		{
			return mInner.getItem(position);
		}

		@Override
		public long getItemId(int position)
		{
			return mInner.getItemId(position);
		}

		@Override
		public boolean hasStableIds()
		{
			return mInner.hasStableIds();
		}

		@Override
		public int getItemViewType(int position)
		{
			return mInner.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount()
		{
			return mInner.getViewTypeCount();
		}

		@Override
		public boolean isEmpty()
		{
			return mInner.isEmpty();
		}
	}
}
