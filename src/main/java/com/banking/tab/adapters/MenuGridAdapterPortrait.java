/*
 * Portrait form of the tablet menu grid: binding is the parent's with a portrait layout, except
 * that the last item hides its vertical separator.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ifs.mobilebanking.fiid3919.R;

public class MenuGridAdapterPortrait extends MenuGridAdapterTab
{

	public MenuGridAdapterPortrait(Context context)
	{
		super(context);
		mResourceID = R.layout.menuitem_portrait;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View inflateView = super.getView(position, convertView, parent);
		// Only the final position is changed; the separator is looked up by id and skipped if the
		// layout lacks it.
		if (position == getCount() - 1)
		{
			ImageView verticalSep = (ImageView) inflateView.findViewById(R.id.img_verSap_pot);
			if (verticalSep != null)
			{
				verticalSep.setVisibility(View.INVISIBLE);
			}
		}
		return inflateView;
	}
}
