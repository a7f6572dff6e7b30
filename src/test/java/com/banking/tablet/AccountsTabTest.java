/*
 * Tests the accounts overview, account history and check images on an xlarge landscape screen,
 * using the login and tap helpers of TabletTestBase. The overview is a list whose rows show the
 * latest transactions, and its grid header swaps in the grid adapter. History shows one account
 * per ViewPager page; page() gets the fragment of the current item and rows() reads its adapter's
 * descriptions joined by "|". Because rows() returns "" until the page and adapter exist, runUntil
 * and runDrawing conditions on it simply keep polling.
 */
package com.banking.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.AccountsHistoryActivity;
import com.banking.activities.CheckImageDisplayActivity;
import com.banking.components.checkimageview.ImageViewTouch;
import com.banking.DialogActivityShadow;
import com.banking.controller.IFSApplication;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.tab.adapters.AccountGridAdapter;
import com.banking.tab.adapters.AccountHistoryTabAdapter;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Accounts overview, history, check image, on a large screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IFSApplication.class, qualifiers = "xlarge-land", shadows = DialogActivityShadow.class)
public class AccountsTabTest extends TabletTestBase
{
	@Test
	public void overviewShowsListWithLatestTransactionsAndGrid()
	{
		// logIn returns the activity of the given class once it is showing.
		AccountDetailActivity accounts = logIn("mjones", "Harbor456", AccountDetailActivity.class);
		// list: each account with its latest transactions beside it
		assertTrue(mDriver.runUntil(() -> text().contains("Payroll deposit") && text().contains("Interest paid"), 10000));
		ListView list = (ListView) accounts.findViewById(R.id.listAccountList);
		accounts.findViewById(R.id.btn_gridHeader).performClick();
		// unwrap is needed because a list with header views hands back a HeaderViewListAdapter
		// around the real adapter.
		assertTrue(unwrap(list.getAdapter()) instanceof AccountGridAdapter);
		idle(200);
		// The grid shows account names but no transaction rows.
		assertTrue(text().contains("Money Market") && !text().contains("Payroll deposit"));
		tap("Money Market");
		AccountsHistoryActivity history = mDriver.waitFor(AccountsHistoryActivity.class, 5000);
		// Money Market is at index 1 of the 2 accounts, which the intent extras carry to the
		// history screen.
		assertEquals(1, history.getIntent().getIntExtra("Current Account Index", -1));
		assertEquals(2, history.getIntent().getIntExtra(AccountsHistoryActivity.KEY_TOTAL_NUMBER_OF_ACCOUNTS, -1));
	}

	@Test
	public void historyPagesBetweenAccountsAndSortsColumns()
	{
		logIn("mjones", "Harbor456", AccountDetailActivity.class);
		mDriver.runUntil(() -> text().contains("Payroll deposit"), 10000);
		tap("Money Market");
		AccountsHistoryActivity history = mDriver.waitFor(AccountsHistoryActivity.class, 5000);
		// The Money Market page's newest row is interest paid.
		assertTrue(mDriver.runUntil(() -> rows(history).startsWith("Interest paid"), 10000));

		// the left arrow pages to the first account, whose history then loads
		page(history).getView().findViewById(R.id.historySpinnerLeft).performClick();
		// Waits for the pager to reach item 0 and that page's rows to load, in the order the
		// history delivers them.
		assertTrue(runDrawing(() -> ((ViewPager) history.findViewById(R.id.viewPager)).getCurrentItem() == 0
			&& rows(history).equals("Streaming service|Payroll deposit|ATM withdrawal Harbor Road"), 10000));

		// the headers sort the rows: deposits and withdrawals largest first, description A to Z
		page(history).getView().findViewById(R.id.depositHeaderLayout).performClick();
		// Deposit sort puts the largest deposit first.
		assertTrue(rows(history), rows(history).startsWith("Payroll deposit"));
		page(history).getView().findViewById(R.id.withdrawalHeaderLayout).performClick();
		// Withdrawal sort puts the largest withdrawal first, with the smaller one next.
		assertTrue(rows(history), rows(history).startsWith("ATM withdrawal Harbor Road|Streaming service"));
		page(history).getView().findViewById(R.id.descriptionHeaderLayout).performClick();
		// Description sort orders all three rows A to Z.
		assertEquals("ATM withdrawal Harbor Road|Payroll deposit|Streaming service", rows(history));
	}

	@Test
	public void checkImageFromTheLatestTransactions()
	{
		AccountDetailActivity accounts = logInToAccounts("rdavis", "Harbor654", "Premier Checking");
		assertTrue(mDriver.runUntil(() -> text().contains("Check 2001"), 10000));
		// the check icon beside the transaction opens its image
		View row = (View) findText(accounts.findViewById(R.id.listAccountList), "Check 2001").getParent();
		// The check icon is found in the row that holds the transaction text, so the tap opens the
		// image of that check.
		tap(row.findViewById(R.id.img_check));
		CheckImageDisplayActivity check = mDriver.waitFor(CheckImageDisplayActivity.class, 5000);
		// The image decodes after the screen opens, so the wait needs a drawable.
		assertTrue(mDriver.runUntil(() -> ((ImageViewTouch) check.findViewById(R.id.img_checkImage)).getDrawable() != null, 10000));
		// The first of three images is shown with its amount, and the side button offers the back.
		assertTrue(text(), text().contains("Image 1 of 3\n-$210.00") && text().contains("View back"));
		// the back of the check, then the next check
		tap(check.findViewById(R.id.chkSideParent));
		assertTrue(mDriver.runUntil(() -> text().contains("View front"), 5000));
		// The right arrow moves to the next image, 2 of 3.
		tap(check.findViewById(R.id.imgBtn_right));
		assertTrue(mDriver.runUntil(() -> text().contains("Image 2 of 3"), 5000));
		tap(check.findViewById(R.id.Btn_Back));
		mDriver.waitFor(AccountDetailActivity.class, 5000);
	}

	private static Fragment page(AccountsHistoryActivity history)
	{
		ViewPager pager = (ViewPager) history.findViewById(R.id.viewPager);
		// The fragment can be null or have no view before the pager has built that page.
		return history.getActiveFragment(pager, pager.getCurrentItem());
	}

	/** The descriptions of the shown page's rows, in order. */
	private static String rows(AccountsHistoryActivity history)
	{
		Fragment page = page(history);
		// "" instead of failing lets polling conditions retry until the page is ready.
		if (page == null || page.getView() == null)
		{
			return "";
		}
		ListAdapter adapter = unwrap(((ListView) page.getView().findViewById(R.id.transactionList)).getAdapter());
		// Any other adapter means the history data has not arrived yet.
		if (!(adapter instanceof AccountHistoryTabAdapter))
		{
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// No separator before the first row, so three rows read "a|b|c".
			sb.append(i == 0 ? "" : "|").append(((HistoryItem) adapter.getItem(i)).getDescription());
		}
		return sb.toString();
	}

	private static ListAdapter unwrap(ListAdapter adapter)
	{
		// Returns the adapter unchanged when it is not wrapped.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}
}
