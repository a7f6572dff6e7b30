package com.banking.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import com.banking.adapters.BaseSpinnerAdapter;
import com.banking.interfaces.SpinnerSelectionListener;

/**
 * Spinner that shows its choices in its own dialog, hosted on the activity given with
 * setActivity. The rows are the adapter's drop-down rows; addNegativeButton(true) adds a Cancel
 * button. A pick sets the selection and is reported to the SpinnerSelectionListener.
 */
public class PRSpinner extends IFSSpinner
{
	private boolean mHasNegativeButton;

	private Activity mActivity;

	private AlertDialog mDialog;

	public PRSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PRSpinner(Context context)
	{
		super(context);
	}

	public void addNegativeButton(boolean hasNegativeButton)
	{
		mHasNegativeButton = hasNegativeButton;
	}

	/**
	 * Sets the activity that hosts the dialog. Null drops the reference and closes an open dialog.
	 */
	public void setActivity(Activity activity)
	{
		if (activity == null)
		{
			dismissDialog();
		}
		mActivity = activity;
	}

	@Override
	public boolean performClick()
	{
		SpinnerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() == 0 || (mDialog != null && mDialog.isShowing()))
		{
			return true;
		}
		Context context = (mActivity != null) ? mActivity : getContext();
		if (context instanceof Activity && ((Activity) context).isFinishing())
		{
			return true;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setAdapter(new DropDownAdapter(adapter), mItemClickListener);
		if (mHasNegativeButton)
		{
			builder.setNegativeButton(android.R.string.cancel, null);
		}
		mDialog = builder.create();
		mDialog.show();
		return true;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		dismissDialog();
		super.onDetachedFromWindow();
	}

	private void dismissDialog()
	{
		if (mDialog != null && mDialog.isShowing())
		{
			mDialog.dismiss();
		}
		mDialog = null;
	}

	private final DialogInterface.OnClickListener mItemClickListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			setSelection(which);
			SpinnerSelectionListener listener = getSpinnerSelectionListener();
			// A BaseSpinnerAdapter row reports its click to its own listener before passing it
			// on here, so the same listener is not told twice.
			SpinnerAdapter adapter = getAdapter();
			boolean isReported = adapter instanceof BaseSpinnerAdapter
					&& ((BaseSpinnerAdapter) adapter).getSpinnerSelectionListener() == listener;
			if (listener != null && !isReported)
			{
				listener.onItemSelected(which);
			}
			dialog.dismiss();
		}
	};

	/**
	 * Shows the spinner adapter's drop-down rows as the dialog list rows.
	 */
	private static class DropDownAdapter implements ListAdapter
	{
		private final SpinnerAdapter mAdapter;

		DropDownAdapter(SpinnerAdapter adapter)
		{
			mAdapter = adapter;
		}

		@Override
		public int getCount()
		{
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position)
		{
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position)
		{
			return mAdapter.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			return mAdapter.getDropDownView(position, convertView, parent);
		}

		@Override
		public boolean hasStableIds()
		{
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position)
		{
			return 0;
		}

		@Override
		public int getViewTypeCount()
		{
			return 1;
		}

		@Override
		public boolean isEmpty()
		{
			return getCount() == 0;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer)
		{
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer)
		{
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public boolean areAllItemsEnabled()
		{
			return true;
		}

		@Override
		public boolean isEnabled(int position)
		{
			return true;
		}
	}
}
