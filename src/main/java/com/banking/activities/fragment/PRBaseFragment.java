package com.banking.activities.fragment;

import com.banking.adapters.PRListAdapter;
import com.banking.components.ImageDownloader;
import com.banking.controller.IFSFragmentController;
import com.banking.model.datacontainer.useroffers.AccountOfferRedemption;
import com.banking.utils.SecureVaultUtils;

import java.util.List;

/**
 * Shared base for the PR screens. It provides adapter and image-cache cleanup and the lookup of
 * the selected account.
 */
public class PRBaseFragment extends IFSFragmentController
{

	public static final String KEY_PR_SELECTED_ACC_ID = "KEY_PR_SELECTED_ACC_ID";
	protected static String mStrPRAccountId;

	@Override
	public void cleanUpActivity()
	{
		// clean up activity if corresponding activity is present
		PRListAdapter.destroyAdapter();
		// clear the cache of AccountImageDownloader instance

		ImageDownloader downloader = ImageDownloader.getInstance();
		downloader.clearCache();

		// cancelling all the async task going in background
		downloader.cancelAllTask();
	}

	@Override
	public void onLowMemory()
	{
		// clear the cache of AccountImageDownloader instance
		final ImageDownloader downloader = ImageDownloader.getInstance();
		downloader.clearCache();
		super.onLowMemory();
	}
	/*
	 * Get the index of the selected item from the secure store
	 */
	protected int checkForSelectedIndex(List<AccountOfferRedemption> userPRAccountList)
	{
		// Account id of the last selected account, kept in the secure vault under
		// KEY_PR_SELECTED_ACC_ID.
		String accId = SecureVaultUtils.getInstance()
				.getNameValueFromVault(
						PRBaseFragment.KEY_PR_SELECTED_ACC_ID);
		// Falls back to index 0 when no account id matches, including when nothing is stored,
		// since equalsIgnoreCase(null) is false.
		int selectedIndex = 0;

		if (userPRAccountList != null	&& userPRAccountList.size() > 0)
		{
			for (int index = 0; index < userPRAccountList.size(); index++)
			{
				AccountOfferRedemption account = userPRAccountList.get(index);

				if (account.getAccountId().equalsIgnoreCase(accId))
				{
					selectedIndex = index;
					break;
				}
			}
			// Side effect: sets the shared static mStrPRAccountId to the selected account's PR id.
			// It is left unchanged for a null or empty list.
			mStrPRAccountId = userPRAccountList.get(selectedIndex).getPRAccountId();
		}
		return selectedIndex;
	}
}
