package com.banking.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ifs.mobilebanking.fiid3919.R;

/**
 * Static security information shown when the user cannot reach any number on file. On the phone
 * the device Back key returns to the previous MFA screen, so the Back button of the page is hidden;
 * the tablet subclass shows it.
 */
public class MFASecurityInfoFragment extends MFABaseFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mParentView = getLayoutInflater(inflater).inflate(R.layout.mfa_static_info_layout, null);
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
			backButton.setVisibility(View.GONE);
		}
	}
}
