/*
 * Binds the tablet menu grid and keeps the selected entry in shared preferences under
 * "currentSelectedMenuId". Each getView reads that id: the matching entry gets the selected
 * background, its pressed icon and hidden separators, and is passed to setCurrentDisabledButton,
 * while the others get the normal icon, white text and a click listener. A click stores the
 * clicked view's id, redraws the grid and then runs the parent's click handling.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.adapters.MenuGridAdapter;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.SlideDrawerIcons;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

public class MenuGridAdapterTab extends MenuGridAdapter
{
	private Context mContext;
	/**
	 * Layout inflated for each item; subclasses replace it after calling this constructor, as the
	 * portrait adapter does.
	 */
	protected int mResourceID;

	public MenuGridAdapterTab(Context context)
	{
		super(context);
		mContext = context;
		mResourceID = R.layout.menu_item_for_landscape;
	}

	/**
	 * True only when itemPos sits directly before the entry whose icon id is menuId: with that
	 * entry at index 3, item 2 gives true and item 1 false. If no entry matches, menuPos stays 0
	 * and the result is false.
	 */
	private boolean isBeforeSelected(int itemPos, int menuId)
	{
		List<SlideDrawerIcons> iconList = mIcons;
		int menuPos = 0;
		for (int i = 0; i < iconList.size(); i++)
		{
			SlideDrawerIcons tmp = iconList.get(i);
			if (tmp != null)
			{
				if (tmp.mIntIconId == menuId)
				{
					menuPos = i;
					break;
				}
			}
		}
		if (itemPos < menuPos)
		{
			if (itemPos + 1 == menuPos)
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SlideDrawerIcons slideDrawerIcon = (SlideDrawerIcons) getItem(position);
		View inflateView = convertView;
		LayoutInflater lf = LayoutInflater.from(mContext);
		FieldsHolder fieldHolder = new FieldsHolder();

		if (inflateView == null)
		{
			inflateView = lf.inflate(mResourceID, null);
			fieldHolder.imageButton = (ImageButton) inflateView.findViewById(R.id.buttonImage);
			fieldHolder.buttionText = (TextView) inflateView.findViewById(R.id.buttonText);
			inflateView.setTag(fieldHolder);
		}
		else
		{
			fieldHolder = (FieldsHolder) inflateView.getTag();
		}
		String text = Utils.getStringForId(slideDrawerIcon.mIntDisplayTextId);
		// Drops any "%s" placeholder from the label and trims it, so "Pay %s" shows as "Pay".
		fieldHolder.buttionText.setText(text.replaceAll("%s", "").trim());
		int menuId = SharedPreferencesUtils.getIntegerForKey("currentSelectedMenuId");

		if (menuId == slideDrawerIcon.mIntIconId)
		{
			inflateView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.menu_selected_state9));
			fieldHolder.imageButton.setBackgroundDrawable(mContext.getResources().getDrawable(slideDrawerIcon.mIntPressIconId));

			ImageView verticalSepLeft = (ImageView) inflateView.findViewById(R.id.img_verSap_pot_left);
			if (verticalSepLeft != null)
			{
				if (position == 0)
				{
					verticalSepLeft.setVisibility(View.INVISIBLE);
				}
				else if (position > 0)
				{
					verticalSepLeft.setVisibility(View.INVISIBLE);
				}
				else
				{
					verticalSepLeft.setVisibility(View.GONE);
				}
			}
			ImageView verticalSep = (ImageView) inflateView.findViewById(R.id.img_verSap_pot);
			if (verticalSep != null)
			{
				verticalSep.setVisibility(View.INVISIBLE);
			}

			setCurrentDisabledButton(menuId);
		}
		else
		{
			inflateView.setBackgroundDrawable(null);
			fieldHolder.imageButton.setBackgroundDrawable(mContext.getResources().getDrawable(slideDrawerIcon.mIntIconId));
			ImageView verticalSepLeft = (ImageView) inflateView.findViewById(R.id.img_verSap_pot_left);
			if (verticalSepLeft != null)
			{
				verticalSepLeft.setVisibility(View.GONE);
			}
			ImageView verticalSep = (ImageView) inflateView.findViewById(R.id.img_verSap_pot);
			if (verticalSep != null)
			{
				// The item just before the selected one drops its right separator; every other
				// unselected item shows it.
				if (isBeforeSelected(position, menuId))
				{
					verticalSep.setVisibility(View.GONE);
				}
				else
				{
					verticalSep.setVisibility(View.VISIBLE);
				}
			}
			fieldHolder.buttionText.setTextColor(mContext.getResources().getColor(R.color.white));
			inflateView.setOnClickListener(this);

		}
		// Row, label and image all carry the icon id, which onClick stores as the selected menu
		// id.
		inflateView.setId(slideDrawerIcon.mIntIconId);
		fieldHolder.buttionText.setId(slideDrawerIcon.mIntIconId);
		fieldHolder.imageButton.setId(slideDrawerIcon.mIntIconId);

		return inflateView;
	}

	private static final class FieldsHolder
	{
		private ImageView imageButton;
		private TextView buttionText;
	}

	@Override
	public void onClick(View view)
	{
		// The id is saved before notifyDataSetChanged so that the redraw reads the new selection.
		SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId", view.getId());
		notifyDataSetChanged();
		super.onClick(view);
	}

}
