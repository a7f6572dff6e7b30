package com.banking.phone;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.banking.AppDriver;
import com.ifs.mobilebanking.fiid3919.R;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What a person does on the transfer and bill pay screens: menu, pickers, amounts, dialogs. */
final class MoneyScreens
{
	private MoneyScreens()
	{
	}

	/** Opens the slide menu of the current screen and taps the item with the given icon. */
	static void openFromMenu(AppDriver driver, int iconId)
	{
		Activity a = driver.current();
		((SlidingDrawer) a.findViewById(R.id.slider)).open();
		driver.runUntil(() -> false, 100);
		View item = find(a.findViewById(R.id.gridview), iconId);
		assertNotNull("no menu item " + iconId, item);
		item.performClick();
	}

	/**
	 * Logs out with the header button, so the next test starts signed out (the app's statics
	 * outlive a test) and no late logout of this session meets the next sign-in.
	 */
	static void logOut(AppDriver driver)
	{
		View button = driver.current() == null ? null : driver.current().findViewById(R.id.app_header_logout);
		if (button == null || !button.isShown())
		{
			return;
		}
		button.performClick();
		driver.runUntil(() -> false, 100);
		tapDialogButton(driver, DialogInterface.BUTTON_POSITIVE);
		driver.runUntil(() -> driver.current() instanceof com.banking.activities.LoginActivity, 10000);
	}

	/** Taps the row of a list (on screen or in the open dialog) that shows the given text. */
	static void tapRow(AppDriver driver, ListView list, String text)
	{
		driver.runUntil(() -> rowWith(list, text) != null, 2000);
		View row = rowWith(list, text);
		assertNotNull("no row with " + text, row);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		driver.runUntil(() -> false, 100);
	}

	/** Picks an account in the open account picker dialog. */
	static void pickAccount(AppDriver driver, int rowId, String account)
	{
		driver.current().findViewById(rowId).performClick();
		driver.runUntil(() -> false, 100);
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		tapRow(driver, (ListView) picker.findViewById(R.id.list), account);
		assertTrue(!picker.isShowing());
	}

	/** Taps the amount row and types the digits, as on the phone's keypad (cents included). */
	static void typeAmount(AppDriver driver, int rowId, int fieldId, String digits)
	{
		Activity a = driver.current();
		a.findViewById(rowId).performClick();
		EditText field = (EditText) a.findViewById(fieldId);
		while (field.getText().length() > 0 && !field.getText().toString().equals("0.00"))
		{
			field.getText().delete(field.getText().length() - 1, field.getText().length());
			driver.runUntil(() -> false, 20);
		}
		for (char c : digits.toCharArray())
		{
			field.getText().append(c);
			driver.runUntil(() -> false, 20);
		}
	}

	/** The message of the alert dialog on the current screen, or null. */
	static String alertMessage(AppDriver driver)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() && activityOf(dialog) == driver.current()
				? String.valueOf(shadowOf(dialog).getMessage()) : null;
	}

	private static Activity activityOf(Dialog dialog)
	{
		android.content.Context context = dialog.getContext();
		while (context instanceof android.content.ContextWrapper && !(context instanceof Activity))
		{
			context = ((android.content.ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
	}

	/** Taps a button of the alert dialog on screen. */
	static void tapDialogButton(AppDriver driver, int which)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog != null && dialog.isShowing());
		dialog.getButton(which).performClick();
		driver.runUntil(() -> false, 100);
	}

	/** Taps OK on the message dialog and checks it closed. */
	static void dismissAlert(AppDriver driver)
	{
		tapDialogButton(driver, DialogInterface.BUTTON_POSITIVE);
	}

	/** The texts of a dialog's window. */
	static String dialogText(Dialog dialog)
	{
		StringBuilder sb = new StringBuilder();
		collect(dialog.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb)
	{
		if (v.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (v instanceof android.widget.TextView)
		{
			sb.append(((android.widget.TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	private static View rowWith(ListView list, String text)
	{
		for (int i = 0; i < list.getChildCount(); i++)
		{
			View child = list.getChildAt(i);
			StringBuilder sb = new StringBuilder();
			collect(child, sb);
			if (sb.indexOf(text) >= 0)
			{
				return child;
			}
		}
		return null;
	}

	private static View find(View v, int id)
	{
		if (v.getId() == id)
		{
			return v;
		}
		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				View found = find(((ViewGroup) v).getChildAt(i), id);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}
