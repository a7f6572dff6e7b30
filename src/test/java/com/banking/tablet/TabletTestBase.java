package com.banking.tablet;

import static com.banking.AppDriver.setStatic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.AppDriver;
import com.banking.activities.LoginActivity;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the stand-in bank server for a tablet test and gives the steps the tablet tests share.
 * Activities get their own contexts, as on a device: otherwise Robolectric hands every activity
 * the application's LayoutInflater, which on a tablet carries the app's CustomInflatorFactory, and
 * the support library's FragmentActivity then never sees the static fragment tags of the activity
 * layouts.
 */
public abstract class TabletTestBase
{
	@Rule
	public final AppDriver mDriver = new AppDriver();

	@Before
	public void setUp()
	{
		System.setProperty("robolectric.createActivityContexts", "true");
		resetProcessState();
	}

	/**
	 * Robolectric gives every test a new application but keeps the app's static fields, so what a
	 * process would start without is dropped here (AppDriver drops the session and the menu handler):
	 * the singletons holding an old application context, and the flags of the activities and fragments.
	 */
	private static void resetProcessState()
	{
		setStatic("com.banking.utils.DialogBuilder", "mDialogBuilder", null);
		setStatic("com.banking.tab.components.AccountHistoryDownloader", "mAccountHistoryDownloader", null);
		setStatic("com.banking.tab.components.DragViewQueue", "mDragViewManager", null);
		setStatic("com.banking.components.ImageDownloader", "mImageDownloader", null);
		setStatic("com.banking.model.datacontainer.AppSettingsDataContainer", "container", null);
		setStatic("com.banking.controller.IFSActivityController", "mIsActivityStarting", true);
		setStatic("com.banking.controller.IFSActivityController", "mFragmentKeys", null);
		setStatic("com.banking.controller.IFSActivityController", "mIsBackKeyPressed", false);
		setStatic("com.banking.controller.IFSFragmentController", "mIntPendingEventsType", 0);
		setStatic("com.banking.controller.IFSFragmentController", "mIntCurrentDialog", -1);
		setStatic("com.banking.activities.fragment.MFABaseFragment", "mBoolHasPendingEvent", false);
		setStatic("com.banking.activities.fragment.MFABaseFragment", "mIsMFALogedIn", false);
		setStatic("com.banking.tab.components.slider.CustomMenuWithScrollView", "mPreviousState", 1001);
		setStatic("com.banking.tab.components.slider.CustomMenuWithScrollView", "isActivityFreshlaunch", true);
		// fonts were loaded by this test's application only if none were loaded before
		setStatic("com.banking.tab.components.FontUtils", "mAssestManager", null);
		com.banking.tab.components.FontUtils.initFonts(org.robolectric.RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown()
	{
		System.clearProperty("robolectric.createActivityContexts");
	}

	/** Starts the app and waits until the log in form shows (after the first FI config). */
	protected LoginActivity startAtLogin()
	{
		LoginActivity login = mDriver.start();
		mDriver.runUntil(() -> login.findViewById(R.id.login_dialog).getVisibility() == View.VISIBLE, 10000);
		return login;
	}

	/** Starts the app, logs in and waits for the given screen. */
	protected <T extends Activity> T logIn(String user, String password, Class<T> next)
	{
		startAtLogin();
		mDriver.login(user, password);
		return mDriver.waitFor(next, 15000);
	}

	/** Logs in a user without the MFA step and waits until the accounts overview shows the accounts. */
	protected com.banking.activities.AccountDetailActivity logInToAccounts(String user, String password, String firstAccount)
	{
		com.banking.activities.AccountDetailActivity accounts = logIn(user, password, com.banking.activities.AccountDetailActivity.class);
		if (!mDriver.runUntil(() -> text().contains(firstAccount), 10000))
		{
			throw new AssertionError("no " + firstAccount + " on " + text());
		}
		return accounts;
	}

	/** The texts shown in the view, in layout order. */
	protected static String textOf(View v)
	{
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString().trim();
	}

	protected String text()
	{
		Activity a = mDriver.current();
		return a == null ? "" : AppDriver.screenText(a);
	}

	/** The first shown view whose text is the given one, or null. */
	protected static View findText(View root, String text)
	{
		if (root.getVisibility() != View.VISIBLE)
		{
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim()))
		{
			return root;
		}
		if (root instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				View found = findText(group.getChildAt(i), text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/** Types on the on-screen keypad inside the given view, a key at a time. */
	protected void typeOnKeypad(View keypad, String keys)
	{
		for (char key : keys.toCharArray())
		{
			View v = findText(keypad, String.valueOf(key));
			if (v == null)
			{
				throw new AssertionError("no key " + key);
			}
			tap(v);
			mDriver.step();
		}
	}

	/** Taps the shown text on the current screen: the click goes to the view that handles it. */
	protected void tap(String text)
	{
		View v = findText(mDriver.current().getWindow().getDecorView(), text);
		if (v == null)
		{
			throw new AssertionError("no \"" + text + "\" on " + text());
		}
		tap(v);
	}

	/**
	 * Taps the view: the click goes to the closest enclosing view that listens for clicks, or to
	 * the list row the view is in.
	 */
	protected static void tap(View v)
	{
		View target = v;
		while (!target.hasOnClickListeners() && target.getParent() instanceof View)
		{
			View parent = (View) target.getParent();
			if (parent instanceof android.widget.AdapterView)
			{
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
				int position = list.getPositionForView(target);
				list.performItemClick(target, position, list.getItemIdAtPosition(position));
				return;
			}
			target = parent;
		}
		(target.hasOnClickListeners() ? target : v).performClick();
	}

	/** Presses the device's Back key on the current screen. */
	protected void pressBack()
	{
		Activity a = mDriver.current();
		a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Drags with a finger from the middle of one view to the middle of another: down, a move to
	 * the side after a short hold, moves on the way, up.
	 */
	protected void drag(View from, View to)
	{
		Activity a = mDriver.current();
		int[] start = new int[2];
		int[] end = new int[2];
		from.getLocationOnScreen(start);
		to.getLocationOnScreen(end);
		float x0 = start[0] + from.getWidth() / 2f;
		float y0 = start[1] + from.getHeight() / 2f;
		float x1 = end[0] + to.getWidth() / 2f;
		float y1 = end[1] + to.getHeight() / 2f;
		long down = android.os.SystemClock.uptimeMillis();
		a.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0));
		int steps = 10;
		for (int i = 1; i <= steps; i++)
		{
			mDriver.step();
			float x = x0 + (x1 - x0) * i / steps;
			float y = y0 + (y1 - y0) * i / steps;
			a.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
				android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		}
		mDriver.step();
		a.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
			android.view.MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** The texts of the dialog on screen, or null when none shows. */
	protected static String dialogText()
	{
		android.app.Dialog d = shownDialog();
		if (d == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder();
		collect(d.getWindow().getDecorView(), sb);
		return sb.toString().trim();
	}

	/** The latest dialog on screen (the tests run with Android's managed dialogs, DialogActivityShadow). */
	private static android.app.Dialog shownDialog()
	{
		java.util.List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--)
		{
			if (dialogs.get(i).isShowing())
			{
				return dialogs.get(i);
			}
		}
		return null;
	}

	/** The first button of the dialog on screen. */
	protected static View dialogButton()
	{
		android.app.Dialog d = shownDialog();
		View b = d.findViewById(android.R.id.button1);
		return b != null && b.isShown() ? b : d.findViewById(android.R.id.button2);
	}

	private static void collect(View v, StringBuilder sb)
	{
		if (v.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
		{
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/**
	 * Runs the host as runUntil does and also draws the screen each round, as a display would:
	 * scrolling views (the history pager) move on only while they are drawn.
	 */
	protected boolean runDrawing(java.util.function.BooleanSupplier condition, long ms)
	{
		return mDriver.runUntil(() ->
		{
			View decor = mDriver.current().getWindow().getDecorView();
			if (decor.getWidth() > 0 && decor.getHeight() > 0)
			{
				decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
					android.graphics.Bitmap.Config.ARGB_8888)));
			}
			return condition.getAsBoolean();
		}, ms);
	}

	protected void idle(long ms)
	{
		mDriver.runUntil(() -> false, ms);
	}
}
