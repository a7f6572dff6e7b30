/*
 * Supplies a fixed twelve-key number pad: digits 1 to 9, a blank key, 0, then a delete key, built
 * once in a static list shared by all instances. Each key is one of three view types, so views are
 * recycled only within the same type, and every key view carries its GridIcon as its tag. Clicks
 * go to a single listener set from outside; blank keys get none.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.ArrayList;
import java.util.List;

public class MoneyControlGridAdapter extends BaseAdapter
{
	private static final String TXT_NINE = "9";
	private static final String TXT_EIGHT = "8";
	private static final String TXT_SEVEN = "7";
	private static final String TXT_SIX = "6";
	private static final String TXT_FIVE = "5";
	private static final String TXT_FOUR = "4";
	private static final String TXT_THREE = "3";
	private static final String TXT_TWO = "2";
	private static final String TXT_ONE = "1";
	private static final String TXT_ZERO = "0";
	private static final String EMPTY_STRING = " ";

	/**
	 * Key kinds, used directly as view types, so they must stay within 0 to getViewTypeCount() -
	 * 1.
	 */
	public static final int TYPE_NORMAL_BUTTON = 0;
	public static final int TYPE_DELETE_BUTTON = 1;
	public static final int TYPE_EMPTY_BUTTON = 2;

	/**
	 * Order here is the grid's order: position 9 is the blank key, 10 is 0 and 11 is delete.
	 */
	private static List<GridIcon> mGirdIcons = new ArrayList<GridIcon>();
	static {
		mGirdIcons.add(new GridIcon(TXT_ONE, TYPE_NORMAL_BUTTON));
		mGirdIcons.add(new GridIcon(TXT_TWO, TYPE_NORMAL_BUTTON));
		mGirdIcons.add(new GridIcon(TXT_THREE, TYPE_NORMAL_BUTTON));
		mGirdIcons.add(new GridIcon(TXT_FOUR, TYPE_NORMAL_BUTTON));
		mGirdIcons.add(new GridIcon(TXT_FIVE, TYPE_NORMAL_BUTTON));
		mGirdIcons.add(new GridIcon(TXT_SIX, TYPE_NORMAL_BUTTON));
		mGirdIcons.add(new GridIcon(TXT_SEVEN, TYPE_NORMAL_BUTTON));
		mGirdIcons.add(new GridIcon(TXT_EIGHT, TYPE_NORMAL_BUTTON));
		mGirdIcons.add(new GridIcon(TXT_NINE, TYPE_NORMAL_BUTTON));

		mGirdIcons.add(new GridIcon(EMPTY_STRING, TYPE_EMPTY_BUTTON));

		mGirdIcons.add(new GridIcon(TXT_ZERO, TYPE_NORMAL_BUTTON));

		mGirdIcons.add(new GridIcon(EMPTY_STRING, TYPE_DELETE_BUTTON));
	}

	/**
	 * Applied in getView, so set it before the grid is drawn; views built earlier keep the old
	 * listener until rebuilt.
	 */
	private View.OnClickListener mOncliClickListener;

	/**
	 * The context is not used; inflation takes the application context from Utils.
	 */
	public MoneyControlGridAdapter(Context context)
	{
	}

	public View.OnClickListener getOncliClickListener()
	{
		return mOncliClickListener;
	}

	public void setmOncliClickListener(View.OnClickListener oncliClickListener)
	{
		this.mOncliClickListener = oncliClickListener;
	}

	@Override
	public int getCount()
	{
		return mGirdIcons.size();
	}

	@Override
	public GridIcon getItem(int position)
	{
		return mGirdIcons.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public int getViewTypeCount()
	{
		// Matches the three TYPE_ constants returned by getItemViewType.
		return 3;
	}

	@Override
	public int getItemViewType(int position)
	{
		return getItem(position).mType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		GridIcon gridItem = mGirdIcons.get(position);
		View layoutView = null;
		int type = getItemViewType(position);
		LayoutInflater layoutInflater = LayoutInflater.from(Utils.getApplicationContext());

		// Blank keys inflate the same button layout as digits but form a separate type, so a
		// recycled blank view never has a listener.
		if (convertView == null)
		{
			switch (type)
			{
			case TYPE_NORMAL_BUTTON:
				layoutView = layoutInflater.inflate(R.layout.money_control_grid_button, null);
				break;

			case TYPE_DELETE_BUTTON:
				layoutView = layoutInflater.inflate(R.layout.money_control_grid_back_button, null);
				break;
			case TYPE_EMPTY_BUTTON:
				layoutView = layoutInflater.inflate(R.layout.money_control_grid_button, null);
				break;
			default:
				break;
			}
		}
		else
		{
			layoutView = convertView;
		}
		if (type !=  TYPE_EMPTY_BUTTON)
		{
			layoutView.setOnClickListener(this.mOncliClickListener);
		}
		// Each layout's root must be a Button; the blank and delete keys show a single space as
		// their text.
		Button button = (Button) layoutView;
		button.setText(gridItem.mText);
		// The tag lets the click listener read which key was pressed through getText and getType.
		layoutView.setTag(gridItem);

		return layoutView;
	}

	public static class GridIcon
	{
		private String mText;
		private int mType;

		protected GridIcon(String text, int keycode)
		{
			mText = text;
			mType = keycode;
		}

		public int getType()
		{
			return mType;
		}

		public String getText()
		{
			return mText;
		}

	}

}
