package com.banking.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.utils.AppConfig;
import com.banking.utils.Utils;

/**
 * Shows the FI's MFA terms and conditions page (config fiMFATermsAndConditionsLink) inside the app.
 * Nothing is shown when the link is not configured.
 */
public class MFAInfoWebviewFragment extends MFABaseFragment
{
	private WebView mWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mWebView = new WebView(getActivity());
		// Links stay in this view instead of opening the browser.
		mWebView.setWebViewClient(new WebViewClient());
		mParentView = mWebView;
		return mParentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setHeaderVisible();
		String url = AppConfig.getConfig("fiMFATermsAndConditionsLink");
		if (url != null && url.trim().length() > 0)
		{
			mWebView.loadUrl(Utils.checkUrl(url.trim()));
		}
	}

	@Override
	public void onDestroy()
	{
		if (mWebView != null)
		{
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}
}
