/*
 * Tests the logged-in menu on xlarge screens: in landscape a one-column pane whose handle scrolls
 * it to an icon strip, in portrait a four-column row under the screen. Each test taps menu entries
 * by their labels and waits for the screen each one opens. One test taps a menu entry before the
 * accounts have loaded, so the menu must work on a screen still filling in.
 */
package com.banking.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.banking.DialogActivityShadow;
import com.banking.activities.AccountDetailActivity;
import com.banking.activities.BillPayActivity;
import com.banking.activities.ContactUsActivity;
import com.banking.activities.TransferActivity;
import com.banking.controller.IFSApplication;
import com.banking.tab.components.FontUtils;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The menu of a logged-in user on a large screen, landscape and portrait. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IFSApplication.class, qualifiers = "xlarge-land", shadows = DialogActivityShadow.class)
public class MenuTabTest extends TabletTestBase
{
	@Test
	public void landscapeMenuPaneCollapsesAndOpensEachScreen()
	{
		AccountDetailActivity accounts = logInToAccounts("mjones", "Harbor456", "Basic Checking");
		HorizontalScrollView slider = (HorizontalScrollView) accounts.findViewById(R.id.gridviewcontainer);
		GridView menu = (GridView) accounts.findViewById(R.id.menu_for_tab);
		// Landscape lays the menu out as one column.
		assertEquals(1, menu.getNumColumns());
		// the header title takes its font from the layout (font id 3, Roboto Bold Condensed)
		Typeface title = ((TextView) accounts.findViewById(R.id.headertext)).getTypeface();
		// Compared by identity: the title must use the very Typeface that FontUtils returns for id
		// 3.
		assertTrue(title != null && title == FontUtils.getFontForID(3));
		// the pane shows its labels at first; its handle collapses it to the icon strip
		assertEquals(0, slider.getScrollX());
		// Clicking the handle starts the collapse scroll.
		accounts.findViewById(R.id.handler).performClick();
		// Content width less viewport width is the furthest the pane can scroll, leaving only the
		// icons shown; it must be positive for the collapse to move.
		int collapsed = slider.getChildAt(0).getWidth() - slider.getWidth();
		assertTrue(collapsed > 0);
		// The scroll is animated, so runDrawing waits for it to reach that distance.
		assertTrue(runDrawing(() -> slider.getScrollX() == collapsed, 3000));
		tap("Transfers");
		mDriver.waitFor(TransferActivity.class, 5000);
		tap("Pay Bills");
		mDriver.waitFor(BillPayActivity.class, 5000);
		// The More entry opens the contact screen.
		tap("More");
		mDriver.waitFor(ContactUsActivity.class, 5000);
		tap("Accounts");
		mDriver.waitFor(AccountDetailActivity.class, 5000);
	}

	@Test
	public void menuTapBeforeTheAccountsArriveOpensTheScreen()
	{
		// logIn returns without waiting for the accounts, so the tap below comes before they
		// arrive.
		logIn("mjones", "Harbor456", AccountDetailActivity.class);
		tap("Pay Bills");
		mDriver.waitFor(BillPayActivity.class, 5000);
		assertTrue(text(), mDriver.runUntil(() -> text().contains("Coastal Phone Company"), 10000));
		tap("Accounts");
		mDriver.waitFor(AccountDetailActivity.class, 5000);
		assertTrue(text(), mDriver.runUntil(() -> text().contains("Basic Checking"), 10000));
	}

	@Test
	@Config(qualifiers = "xlarge-port")
	public void portraitMenuIsOneRowUnderTheScreen()
	{
		AccountDetailActivity accounts = logInToAccounts("mjones", "Harbor456", "Basic Checking");
		GridView menu = (GridView) accounts.findViewById(R.id.menu_for_tab);
		// Portrait puts all four entries in one row.
		assertEquals(4, menu.getNumColumns());
		// under the screen, after the accounts
		assertTrue(text(), text().endsWith("Interest paid\n$11.02\nAccounts\nTransfers\nPay Bills\nMore"));
		tap("Pay Bills");
		mDriver.waitFor(BillPayActivity.class, 5000);
		assertTrue(mDriver.runUntil(() -> text().contains("Coastal Phone Company"), 10000));
		tap("Transfers");
		mDriver.waitFor(TransferActivity.class, 5000);

	}
}
