/*
 * Drives the app through a login, opens the cash back offers from the options menu, then sorts,
 * switches cards, adds an offer, opens its details and ends on the cash back summary. Each user
 * action is followed by mDriver.step(), waitFor or runUntil so that queued UI work has run before
 * the next assertion reads screen(). screen() reads whichever activity the driver reports as
 * current, so the assertions follow navigation without passing activities around. chooseCard and
 * back bundle gestures that take several events: a spinner dialog and its row, or closing the
 * slide menu before leaving.
 */
package com.banking.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.banking.AppDriver;
import com.banking.activities.AccountDetailActivity;
import com.banking.activities.PRCashBackActivity;
import com.banking.activities.PRListActivity;
import com.banking.activities.PROfferDetailActivity;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OffersTest
{
	/**
	 * As a JUnit rule the driver is set up and torn down around each test; start must be called
	 * before login.
	 */
	@Rule
	public final AppDriver mDriver = new AppDriver();

	/** Offers from the menu: sort, choose the card, add an offer to the card, its details and image, the cash back. */
	@Test
	public void offersSortChooseCardActivateAndCashBack()
	{
		mDriver.start();
		mDriver.login("rkim", "Harbor654");
		// waitFor returns the activity once it is the current one, failing after the given
		// milliseconds.
		Activity accounts = mDriver.waitFor(AccountDetailActivity.class, 15000);
		// runUntil polls the condition until it holds or the timeout passes and returns false on
		// timeout, so the assertion fails if the accounts never load.
		assertTrue(mDriver.runUntil(() -> screen().contains("Everyday Checking") && screen().contains("Offers (4)"), 10000));
		// The menu key opens the slide menu; its entries are looked up by their drawable ids,
		// which serve as the view ids of the menu items.
		accounts.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// Lets the menu open before its entry is clicked.
		mDriver.step();
		accounts.findViewById(R.drawable.icon_pr).performClick();
		Activity list = mDriver.waitFor(PRListActivity.class, 5000);
		// newest first: the offers received 1, 3 and 10 days ago
		assertTrue(screen(), screen().matches("(?s)Cash Back Offers\nLog Out\nEveryday Checking\n3 offers\nCash back\n\\$10.00\nSort by\nNewest.*"
			+ "\nFuel Stop\n.*\nCorner Coffee\n.*\nBook Nook\n.*"));

		// sort: ending first
		list.findViewById(R.id.sortby_layout).performClick();
		mDriver.step();
		// The sort dialog's list position 3 is the ending-first order, as the assertion below
		// confirms; the shadow's performItemClick fires the item click listener.
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(3);
		mDriver.step();
		// In ending-first order the offer that expires in 1 day leads the first card's list.
		assertTrue(screen(), screen().contains("Expiring soon Offers ending first\nTap an offer to add it to your card\nFuel Stop\n"
			+ "Get 5% cash back on fuel at Fuel Stop.\nExpires in 1 day\nAdd to debit card\nBook Nook"));

		// the other card, then back to the first
		chooseCard(list, 1);
		// Row 1 of the spinner is the second card, with one offer and no cash back yet.
		assertTrue(screen(), screen().contains("Shared Checking\n1 offer\nCash back\n$0.00"));
		assertTrue(screen(), screen().contains("Harbor Market\nGet 3% cash back on groceries at Harbor Market."));
		// Going back to row 0 so that the offer list clicked next belongs to the first card.
		chooseCard(list, 0);

		// a new offer goes onto the card (1021) and its details open with the offer's image
		shadowOf((ListView) list.findViewById(R.id.offerlist)).performItemClick(3);
		// Clicking list position 3 adds that offer to the card and opens its details screen.
		Activity detail = mDriver.waitFor(PROfferDetailActivity.class, 5000);
		ImageView image = (ImageView) detail.findViewById(R.id.pr_image_box);
		// The offer image arrives after the screen opens, so the wait needs both a drawable and
		// visible state.
		assertTrue(mDriver.runUntil(() -> image.getDrawable() != null && image.getVisibility() == ImageView.VISIBLE, 5000));
		assertTrue(screen(), screen().startsWith("Cash Back Offers\nLog Out\nOffer details\nExpires "));
		assertTrue(screen(), screen().contains("Corner Coffee\nAdded to your debit card\nFind a store\n"));
		assertTrue(screen(), screen().contains("Offer ID: O61"));
		detail.findViewById(R.id.btn_find_location).performClick();
		// getNextStartedActivity pops the intent started by Find a store; its geo URI carries the
		// merchant name as the query.
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("geo:0,0+?q=Corner Coffee", store.getDataString());

		// back to the list: the offer is on the card now; then the cash back summary
		back(detail);
		// The list activity is fetched again because it becomes current once more after the back
		// press.
		list = mDriver.waitFor(PRListActivity.class, 5000);
		// [^\n]+ accepts any single line between the description and Detail, so the test does not
		// fix that line's text.
		assertTrue(screen(), screen().matches("(?s).*Corner Coffee\nGet 10% cash back on your next purchase at Corner Coffee.\n[^\n]+\nDetail\n.*"));
		list.findViewById(R.id.cashback_layout).performClick();
		mDriver.waitFor(PRCashBackActivity.class, 5000);
		// The summary starts with the total and lists each merchant with its amount on separate
		// lines.
		assertTrue(screen(), screen().startsWith("Cash Back Offers\nLog Out\nTotal cash back\n$10.00\n"));
		assertTrue(screen(), screen().contains("\nGreen Garden\n$10.00\n"));
	}

	private String screen()
	{
		// Reads the current activity on each call, so the text changes after any navigation.
		return AppDriver.screenText(mDriver.current());
	}

	private void chooseCard(Activity list, int row)
	{
		// The spinner opens a dialog; step lets it appear before its list is read.
		list.findViewById(R.id.spinner_pr_account).performClick();
		mDriver.step();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(row).performClick();
		// Lets the selection apply and the list reload before the caller asserts.
		mDriver.step();
	}

	/** The back key; a first press closes the slide menu when it is open. */
	private void back(Activity activity)
	{
		// The lookup returns null on screens without a slide menu, which the null check covers.
		SlidingDrawer menu = (SlidingDrawer) activity.findViewById(R.id.slider);
		if (menu != null && menu.isOpened())
		{
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// The wait result is not asserted; if the menu is still open, the next key press
			// reaches it instead of leaving.
			mDriver.runUntil(() -> !menu.isOpened(), 3000);
		}
		// Only ACTION_DOWN is sent, which is what the activity's key handling reacts to here.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
