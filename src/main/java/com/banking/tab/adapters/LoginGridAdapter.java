/*
 * Feeds the login slider grid: each SlideDrawerIcons entry from the inherited icon list becomes a
 * row with one button labelled from the entry's text id. The row and its button both take the
 * entry's icon id, and the button reports clicks to this adapter, so the click handler can tell
 * entries apart by view id.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.banking.adapters.MenuGridAdapter;
import com.banking.utils.SlideDrawerIcons;
import com.ifs.mobilebanking.fiid3919.R;

public class LoginGridAdapter extends MenuGridAdapter
{
	private Context mContext;
	protected int mResourceID;

	public LoginGridAdapter(Context context)
	{
		super(context);
		mContext = context;
		mResourceID = R.layout.login_slider_rows;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SlideDrawerIcons slideDrawerIcon = (SlideDrawerIcons) getItem(position);
		View inflateView = convertView;
		LayoutInflater lf = LayoutInflater.from(mContext);
		FieldsHolder fieldHolder;

		// A new row is inflated only when there is no recycled view, and the holder stored in its
		// tag saves repeated findViewById lookups on reuse.
		if (inflateView == null)
		{
			fieldHolder = new FieldsHolder();

			inflateView = lf.inflate(mResourceID, null);
			fieldHolder.mButton = (Button) inflateView.findViewById(R.id.login_menu_locations);

			inflateView.setTag(fieldHolder);
		}
		else
		{
			fieldHolder = (FieldsHolder) convertView.getTag();
		}
		fieldHolder.mButton.setText(slideDrawerIcon.mIntDisplayTextId);
		inflateView.setId(slideDrawerIcon.mIntIconId);
		fieldHolder.mButton.setOnClickListener(this);
		fieldHolder.mButton.setId(slideDrawerIcon.mIntIconId);
		return inflateView;
	}

	private static final class FieldsHolder
	{
		private Button mButton;
	}

	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mIcons.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mIcons.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every item reports id 0.
		return 0;
	}

}
