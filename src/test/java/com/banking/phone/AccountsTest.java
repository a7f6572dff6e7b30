/*
 * Drives the account screens through the app from login: the account list and its back-key logout
 * dialog, the no-account text, transaction history with paging on scroll, category-specific
 * history headers, the refreshed list after a transfer, check images with zoom and paging, and the
 * slide-menu grid. Each test begins with logIn, which waits for either list rows or the no-account
 * layout and for the drawer to settle. Tests then act on views by id and check screen text, list
 * items or the latest dialog. The helpers pressBack, clickDialogButton, pickAccount and
 * clickMenuItem pause briefly after acting so queued UI work runs before the next check.
 */
package com.banking.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.banking.AppDriver;
import com.banking.activities.AccountDetailActivity;
import com.banking.activities.AccountsHistoryActivity;
import com.banking.activities.BillPayActivity;
import com.banking.activities.CheckImageDisplayActivity;
import com.banking.activities.ContactUsActivity;
import com.banking.activities.LocationActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.RDCNoCameraActivity;
import com.banking.activities.TransferActivity;
import com.banking.activities.TransferDetailActivity;
import com.banking.components.MoneyControl;
import com.banking.components.checkimageview.ImageViewTouch;
import com.banking.interfaces.GridClickListener;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.tab.components.slider.MenuGridHandler;
import com.banking.utils.SharedPreferencesUtils;
import com.ifs.mobilebanking.fiid3919.R;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account screens from the app's start: account list, history, check image and the logged-in
 * slide menu. rdavis (no MFA) has a checking account with checks and a pending row, a credit card
 * and a loan; pclark has no account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountsTest
{
	/**
	 * As a JUnit rule the driver is set up before and torn down after each test method.
	 */
	@Rule
	public final AppDriver mDriver = new AppDriver();

	@Test
	public void accountListShowsBalancesByCategoryAndBackAsksToLogOut()
	{
		// The expected parts follow the screen top to bottom: the deposit category with checking,
		// the loan category with the card and the loan, then the savings footer.
		AccountDetailActivity accounts = logIn("rdavis", "Harbor654");
		String text = AppDriver.screenText(accounts);
		assertInOrder(text, "Deposit", "Premier Checking", "$2,210.40", "Loan", "Rewards Card", "Due Dec", "Min $25.00 of $295.10",
			"$380.25", "Boat Loan", "$215.40", "$8,450.00",
			"‡Federal rules limit transfers and withdrawals from savings and money market accounts to six per month.");
		// the checking account shows its available balance, marked for the Reg DD footer
		ListView list = (ListView) accounts.findViewById(R.id.listAccountList);
		// Row 0 is checking, whose dagger shows; row 1, the card, keeps its dagger INVISIBLE
		// rather than GONE, so the space stays but nothing is drawn.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.account_info_dagger).getVisibility());
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.account_info_dagger).getVisibility());

		// First back press answered with the negative button: the dialog closes and the same
		// account screen stays current.
		pressBack(accounts);
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertSame(accounts, mDriver.current());
		// Second back press confirmed: the app logs out and returns to login, allowed up to 15
		// seconds.
		pressBack(accounts);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		mDriver.waitFor(LoginActivity.class, 15000);
		// the screen id left for the login grid is icon_log's (pinned in public.xml)
		assertEquals(R.drawable.icon_log, SharedPreferencesUtils.getLongForKey("screenId"));
	}

	@Test
	public void customerWithoutAccountsSeesNoAccountText()
	{
		// A customer with no accounts: the list is GONE, not merely empty, and the second line of
		// the no-account layout shows the no_account string.
		AccountDetailActivity accounts = logIn("pclark", "Harbor987");
		assertEquals(View.GONE, accounts.findViewById(R.id.listAccountList).getVisibility());
		assertEquals(View.VISIBLE, accounts.findViewById(R.id.no_account_layout).getVisibility());
		assertEquals(accounts.getString(R.string.no_account), ((TextView) accounts.findViewById(R.id.no_data_line_2)).getText().toString());
	}

	@Test
	public void historyShowsPendingFirstAndOlderWindowsOnScroll()
	{
		// Position 0 of the account list is the checking account.
		AccountsHistoryActivity history = openHistory(logIn("rdavis", "Harbor654"), 0);
		assertInOrder(AppDriver.screenText(history), "Premier Checking", "Available balance", "$2,210.40", "Current balance",
			"$2,310.40", "Transfer Money", "Pending", "Harbor Hardware", "-$100.00", "Harbor Market groceries");
		// descriptions reads adapter items rather than drawn rows, so it sees every loaded
		// transaction, on screen or not.
		ListView rows = (ListView) history.findViewById(R.id.transactionList);
		List<String> loaded = descriptions(rows);
		// Pending comes ahead of posted rows, so the pending hardware charge is item 0.
		assertEquals("Harbor Hardware", loaded.get(0));
		assertTrue(loaded.contains("Check 2002"));
		// 41 days back lies in the next window, asked for when the list is scrolled to its end
		assertFalse(loaded.contains("Bayfront Books"));
		// Selecting the last position counts as reaching the end, which the screen takes as the
		// cue to ask for the next window; runUntil then polls until the older row arrives.
		rows.setSelection(rows.getCount() - 1);
		assertTrue(mDriver.runUntil(() -> descriptions(rows).contains("Bayfront Books"), 15000));
	}

	@Test
	public void historyHeaderFollowsTheAccountCategory()
	{
		AccountDetailActivity accounts = logIn("rdavis", "Harbor654");
		// Position 1 is the card, whose header shows credit fields instead of deposit balances;
		// 380.25 current plus 2,619.75 available make 3,000.00.
		AccountsHistoryActivity card = openHistory(accounts, 1);
		assertInOrder(AppDriver.screenText(card), "Rewards Card", "Current balance", "$380.25", "Available credit", "$2,619.75",
			"Statement balance", "$295.10", "Minimum due", "$25.00", "Due date", "Pay Now", "Lighthouse Diner");
		// Back returns to the account list, which is waited for again before its rows are clicked.
		pressBack(card);
		// a loan without history: its balances, Pay Now and no history request
		AccountsHistoryActivity loan = openHistory(mDriver.waitFor(AccountDetailActivity.class, 15000), 2);
		// The no-history text is read from resources, so the check follows whatever string the app
		// ships.
		assertInOrder(AppDriver.screenText(loan), "Boat Loan", "Balance", "$8,450.00", "Next payment", "$215.40", "Pay Now",
			loan.getString(R.string.No_History));
	}

	@Test
	public void accountListIsRefreshedAfterATransfer()
	{
		// Starts from the checking history's transfer button; after the transfer the summary
		// button leads back to the account list.
		AccountsHistoryActivity history = openHistory(logIn("rdavis", "Harbor654"), 0);
		history.findViewById(R.id.Account_button).performClick();
		TransferActivity transfer = mDriver.waitFor(TransferActivity.class, 15000);
		pickAccount(transfer, R.id.tr_from_row, "Premier Checking");
		pickAccount(transfer, R.id.tr_to_row, "Rewards Card");
		transfer.findViewById(R.id.tr_amount_row).performClick();
		((MoneyControl) transfer.findViewById(R.id.tfrAmntEditTxt)).setAmount("50.00");
		// A short pause lets the amount change take effect before the transfer button reads it.
		mDriver.runUntil(() -> false, 300);
		transfer.findViewById(R.id.Btn_TransferAmt).performClick();
		// Confirms the transfer in the confirmation dialog.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		mDriver.waitFor(TransferDetailActivity.class, 15000).findViewById(R.id.Btn_GotoSummary).performClick();
		AccountDetailActivity accounts = mDriver.waitFor(AccountDetailActivity.class, 15000);
		// Polls until the refreshed list shows the new balances: checking 2,210.40 minus 50.00
		// gives 2,160.40, and the card falls from 380.25 to 330.25.
		assertTrue(mDriver.runUntil(() -> AppDriver.screenText(accounts).contains("$2,160.40"), 15000));
		assertTrue(AppDriver.screenText(accounts).contains("$330.25"));
	}

	@Test
	public void checkImageShowsTheStandInsImagesWithZoomAndPreviousNext()
	{
		AccountsHistoryActivity history = openHistory(logIn("rdavis", "Harbor654"), 0);
		ListView rows = (ListView) history.findViewById(R.id.transactionList);
		// performItemClick with a null view still runs the list's item listener for that position;
		// positionOf finds the row by its description.
		rows.performItemClick(null, positionOf(rows, "Check 2001"), 0);
		CheckImageDisplayActivity check = mDriver.waitFor(CheckImageDisplayActivity.class, 15000);
		ImageViewTouch image = (ImageViewTouch) check.findViewById(R.id.img_checkImage);
		// The image arrives later, so the pixels are compared repeatedly until the first check's
		// front is shown.
		assertTrue(mDriver.runUntil(() -> shows(image, "check2001_front.png"), 15000));
		assertInOrder(AppDriver.screenText(check), "Image 1 of 3", "-$210.00 |", "View back");
		// The left arrow is disabled on image 1 of 3, as there is no earlier image.
		assertFalse(check.findViewById(R.id.imgBtn_left).isEnabled());

		// The side toggle swaps to the back image without any wait, and its label flips to View
		// front.
		check.findViewById(R.id.chkSideParent).performClick();
		assertTrue(shows(image, "check2001_back.png"));
		assertTrue(AppDriver.screenText(check).contains("View front"));

		// Two taps 100 ms apart make a double tap, which must zoom beyond 1.5 times.
		doubleTap(image);
		assertTrue(mDriver.runUntil(() -> image.getScale() > 1.5f, 3000));

		// The right arrow moves to the second check, showing its amount and starting again on its
		// front side.
		check.findViewById(R.id.imgBtn_right).performClick();
		assertTrue(mDriver.runUntil(() -> shows(image, "check2002_front.png"), 15000));
		assertInOrder(AppDriver.screenText(check), "Image 2 of 3", "-$75.50 |", "View back");
		// The left arrow returns to the first check's front.
		check.findViewById(R.id.imgBtn_left).performClick();
		assertTrue(mDriver.runUntil(() -> shows(image, "check2001_front.png"), 15000));
		pressBack(check);
		mDriver.waitFor(AccountsHistoryActivity.class, 15000);

		// a check whose image the bank does not have: the server's message, then back to history
		rows.performItemClick(null, positionOf(rows, "Check 2003"), 0);
		// The image screen opens first and the server's message follows in an alert, so the test
		// polls for an alert whose message matches.
		mDriver.waitFor(CheckImageDisplayActivity.class, 15000);
		assertTrue(mDriver.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
			&& "The image of this check is not available.".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 15000));
		// Confirming that alert closes the image screen and returns to history.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		mDriver.waitFor(AccountsHistoryActivity.class, 15000);
	}

	@Test
	public void slideMenuOpensEachScreenAndBackReturnsToAccounts()
	{
		AccountDetailActivity accounts = logIn("rdavis", "Harbor654");
		// no purchase rewards for this customer: no Offers item; rows of three filled up
		assertEquals("Accounts|Transfers|Pay Bills|Deposit|Locations|Contact Us|Website||", menuLabels(openMenu(accounts)));

		// the screen on show is not opened again
		clickMenuItem(accounts, R.drawable.icon_accounts);
		// Choosing the screen already on show keeps the same activity current and does not finish
		// it.
		assertSame(accounts, mDriver.current());
		assertFalse(accounts.isFinishing());

		// screens and icons are parallel arrays: the icon at each index should open the screen at
		// the same index.
		Class<?>[] screens = { TransferActivity.class, BillPayActivity.class, RDCNoCameraActivity.class };
		int[] icons = { R.drawable.icon_transfers, R.drawable.icon_billpay, R.drawable.icon_check_dp };
		for (int i = 0; i < icons.length; i++)
		{
			Activity from = mDriver.current();
			openMenu(from);
			clickMenuItem(from, icons[i]);
			Activity screen = mDriver.waitFor(screens[i].asSubclass(Activity.class), 15000);
			// The screen the menu was opened from is finishing; back from the new screen still
			// lands on an account list, waited for anew each round.
			assertTrue(from.isFinishing());
			pressBack(screen);
			mDriver.waitFor(AccountDetailActivity.class, 15000);
		}

		// the website opens in the browser; the accounts stay
		Activity from = mDriver.current();
		openMenu(from);
		// The grid gives each item the view id of its icon's drawable, so the website item is
		// found by R.drawable.icon_web.
		from.findViewById(R.id.gridview).findViewById(R.drawable.icon_web).performClick();
		// Robolectric records started activities instead of running them, so the browser intent is
		// read from that record.
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertTrue(web.getDataString().startsWith("http://127.0.0.1:8480/site/home"));
		assertFalse(from.isFinishing());

		// the routes of the other two items, as the grid sends them
		List<Intent> sent = new ArrayList<>();
		// The handler's listener is swapped for one that only records intents, so Contact Us and
		// Locations are not started, and it is set back to the accounts screen afterward.
		MenuGridHandler handler = MenuGridHandler.getInstanse();
		handler.setGridClickListener(new GridClickListener()
		{
			@Override
			public void onSelectGridOption(Intent intent)
			{
				sent.add(intent);
			}

			// Left empty: no logout is triggered here.
			@Override
			public void handleLogoutEvent()
			{
			}
		});
		handler.startActivityForId(R.drawable.icon_more);
		handler.startActivityForId(R.drawable.icon_location);
		handler.setGridClickListener((AccountDetailActivity) from);
		assertEquals(ContactUsActivity.class.getName(), sent.get(0).getComponent().getClassName());
		assertEquals(LocationActivity.class.getName(), sent.get(1).getComponent().getClassName());
		// The Locations intent also carries its icon id as screenId.
		assertEquals(R.drawable.icon_location, sent.get(1).getIntExtra("screenId", 0));
	}

	/** Starts the app, logs in and waits for the accounts to load. */
	private AccountDetailActivity logIn(String user, String password)
	{
		// After login the account screen is allowed up to 30 seconds to appear.
		mDriver.start();
		mDriver.login(user, password);
		AccountDetailActivity accounts = mDriver.waitFor(AccountDetailActivity.class, 30000);
		ListView list = (ListView) accounts.findViewById(R.id.listAccountList);
		View none = accounts.findViewById(R.id.no_account_layout);
		// Done when rows are drawn or the no-account layout shows, so it serves customers with and
		// without accounts.
		assertTrue(mDriver.runUntil(() -> list.getChildCount() > 0 || none.getVisibility() == View.VISIBLE, 15000));
		// let the drawer's first-launch showing end
		SlidingDrawer drawer = (SlidingDrawer) accounts.findViewById(R.id.slider);
		// Not asserted: if the drawer is still open or moving after 8 seconds the test goes on
		// regardless.
		mDriver.runUntil(() -> !drawer.isOpened() && !drawer.isMoving(), 8000);
		return accounts;
	}

	private AccountsHistoryActivity openHistory(AccountDetailActivity accounts, int position)
	{
		ListView list = (ListView) accounts.findViewById(R.id.listAccountList);
		// The view passed is the drawn child at that index, so position must be a row currently on
		// screen.
		list.performItemClick(list.getChildAt(position), position, 0);
		AccountsHistoryActivity history = mDriver.waitFor(AccountsHistoryActivity.class, 15000);
		// Half a second for the history header and first rows to fill.
		mDriver.runUntil(() -> false, 500);
		return history;
	}

	private void pressBack(Activity activity)
	{
		// Down and up together make one full press; Activity's default back handling acts on the
		// up event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		mDriver.runUntil(() -> false, 200);
	}

	private void clickDialogButton(int which)
	{
		// Waits first so the dialog just requested is on show, then taps the button given by its
		// DialogInterface constant.
		mDriver.runUntil(() -> false, 200);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Fails if the latest alert is an earlier one that has already closed.
		assertTrue(dialog.isShowing());
		dialog.getButton(which).performClick();
		mDriver.runUntil(() -> false, 200);
	}

	/** Opens the account picker of a transfer row and taps the named account. */
	private void pickAccount(Activity transfer, int rowId, String name)
	{
		// Tapping the row opens a dialog whose list offers the accounts.
		transfer.findViewById(rowId).performClick();
		mDriver.runUntil(() -> false, 200);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		for (int i = 0; i < list.getCount(); i++)
		{
			// Each row is built from the adapter, so rows the dialog has not drawn can still be
			// matched by their text.
			View row = list.getAdapter().getView(i, null, list);
			if (textOf(row).contains(name))
			{
				// Runs the list's item listener with the built row.
				list.performItemClick(row, i, i);
				mDriver.runUntil(() -> false, 200);
				return;
			}
		}
		// Reached only when no row's text contains the name.
		throw new AssertionError(name + " not offered");
	}

	private SlidingDrawer openMenu(Activity activity)
	{
		SlidingDrawer drawer = (SlidingDrawer) activity.findViewById(R.id.slider);
		// the hardware menu key toggles the drawer
		if (!drawer.isOpened())
		{
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		}
		// Only a down event is sent; the wait then covers the drawer opening and coming to rest.
		assertTrue(mDriver.runUntil(() -> drawer.isOpened() && !drawer.isMoving(), 3000));
		return drawer;
	}

	private void clickMenuItem(Activity activity, int icon)
	{
		View item = activity.findViewById(R.id.gridview).findViewById(icon);
		// A missing item fails here instead of as a null-pointer error on the click.
		assertNotNull(item);
		item.performClick();
		mDriver.runUntil(() -> false, 200);
	}

	private static String menuLabels(SlidingDrawer drawer)
	{
		ViewGroup grid = (ViewGroup) drawer.findViewById(R.id.gridview);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++)
		{
			// Empty grid cells give empty labels: seven labels and two empty cells make the
			// expected text end in Website||.
			sb.append(i == 0 ? "" : "|").append(textOf(grid.getChildAt(i)).trim());
		}
		return sb.toString();
	}

	private static List<String> descriptions(ListView rows)
	{
		List<String> list = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++)
		{
			// Only HistoryItem entries count; other items in the list are skipped.
			if (rows.getItemAtPosition(i) instanceof HistoryItem)
			{
				list.add(((HistoryItem) rows.getItemAtPosition(i)).getDescription());
			}
		}
		return list;
	}

	private static int positionOf(ListView rows, String description)
	{
		for (int i = 0; i < rows.getCount(); i++)
		{
			Object item = rows.getItemAtPosition(i);
			// The first match wins if two rows share a description.
			if (item instanceof HistoryItem && description.equals(((HistoryItem) item).getDescription()))
			{
				return i;
			}
		}
		throw new AssertionError(description + " not in the history");
	}

	/** Whether the view shows, pixel for pixel, the stand-in server's image file. */
	private static boolean shows(ImageViewTouch view, String file)
	{
		// Until an image is loaded the view may hold no drawable or another kind, which counts as
		// not showing.
		if (!(view.getDrawable() instanceof BitmapDrawable))
		{
			return false;
		}
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		Bitmap expected;
		try
		{
			// The expected image is read from the server's image folder, relative to the working
			// directory.
			byte[] png = Files.readAllBytes(Paths.get("stubs/server/images", file));
			expected = BitmapFactory.decodeByteArray(png, 0, png.length);
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		// sameAs compares size, config and pixels; a missing or recycled bitmap counts as no
		// match.
		return shown != null && !shown.isRecycled() && shown.sameAs(expected);
	}

	private static void doubleTap(View view)
	{
		// One time base keeps the second down 100 ms after the first, inside Android's double-tap
		// timeout.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 150, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void assertInOrder(String text, String... parts)
	{
		int from = 0;
		for (String part : parts)
		{
			// Each part is searched from the end of the previous match, so order is checked as
			// well as presence: in "A B A", parts B then A pass, but B then B fail.
			int at = text.indexOf(part, from);
			assertTrue("\"" + part + "\" missing or out of order in:\n" + text, at >= 0);
			from = at + part.length();
		}
	}

	/** The texts of a view tree that is not on a window. */
	private static String textOf(View v)
	{
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView)
		{
			// Each TextView adds its text and a newline; group children follow depth first, which
			// works without the tree being drawn.
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				sb.append(textOf(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
