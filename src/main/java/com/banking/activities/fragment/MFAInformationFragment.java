package com.banking.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ifs.mobilebanking.fiid3919.R;

/**
 * Static MFA information page, opened from the info icon of the add-number screen. Back (the key,
 * or the page's Back button where the layout has one) returns to the screen that opened it.
 */
public class MFAInformationFragment extends MFABaseFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mParentView = getLayoutInflater(inflater).inflate(R.layout.mfa_information_layout, null);
		return mParentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setHeaderVisible();
		View backButton = findViewById(R.id.Btn_Back);
		if (backButton != null)
		{
			backButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					performBackEvent();
				}
			});
		}
	}
}
