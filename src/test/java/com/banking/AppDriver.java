package com.banking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.stubserver.BankServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Does the host's part for the app under Robolectric, as Android would: runs the services
 * the app starts, starts the activities it asks for, finishes them, and runs the main looper
 * while the app's network threads talk to the stand-in bank server.
 */
public class AppDriver extends ExternalResource
{
	private static BankServer mServer;

	private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
	private final Map<Class<?>, Service> mServices = new HashMap<>();

	@Override
	protected void before()
	{
		startServer();
	}

	@Override
	protected void after()
	{
		stopServer();
	}

	/** Starts the stand-in bank server with fresh data on the port that base_url names. */
	public static void startServer()
	{
		stopServer();
		try
		{
			String baseUrl = RuntimeEnvironment.getApplication().getString(com.ifs.mobilebanking.fiid3919.R.string.base_url);
			mServer = BankServer.start(android.net.Uri.parse(baseUrl).getPort());
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static void stopServer()
	{
		if (mServer != null)
		{
			mServer.stop();
			mServer = null;
		}
	}

	public AppDriver()
	{
		// the device has OpenGL ES 2, which the map needs
		android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
		gl.reqGlEsVersion = 0x20000;
		android.app.ActivityManager am = (android.app.ActivityManager) RuntimeEnvironment.getApplication()
			.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		shadowOf(am).setDeviceConfigurationInfo(gl);
		// a new process has no menu handler and no session yet; Robolectric keeps static fields
		// between tests, the handler holds the application context of the test that made it, and
		// the last test's session would pass for one that timed out
		setStatic("com.banking.tab.components.slider.MenuGridHandler", "mMenuGridHandler", null);
		setStatic("com.banking.sessiondataholder.SessionDataHolder", "mDataStore", null);
	}

	/** Sets a static field of the app, as a new process would find it. */
	public static void setStatic(String cls, String field, Object value)
	{
		try
		{
			java.lang.reflect.Field f = Class.forName(cls).getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Starts the app from the launcher and waits for the login screen. */
	public com.banking.activities.LoginActivity start()
	{
		launch(com.banking.activities.SplashActivity.class);
		return waitFor(com.banking.activities.LoginActivity.class, 10000);
	}

	/** Types the user id and password on the login screen and taps Log In. */
	public void login(String user, String password)
	{
		Activity a = current();
		((TextView) a.findViewById(com.ifs.mobilebanking.fiid3919.R.id.Edt_UserId)).setText(user);
		((TextView) a.findViewById(com.ifs.mobilebanking.fiid3919.R.id.Edt_Password)).setText(password);
		a.findViewById(com.ifs.mobilebanking.fiid3919.R.id.Btn_Login).performClick();
	}

	/** Launches an activity as the launcher would. */
	public <T extends Activity> T launch(Class<T> cls)
	{
		return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T launch(Intent intent)
	{
		Activity top = current();
		if (top != null)
		{
			top().pause().stop();
		}
		Class<? extends Activity> cls;
		try
		{
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
		ActivityController<? extends Activity> ctrl = Robolectric.buildActivity(cls, intent);
		mStack.add(ctrl);
		ctrl.setup();
		return (T) ctrl.get();
	}

	private ActivityController<? extends Activity> top()
	{
		return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
	}

	/** The activity on top of the stack. */
	public Activity current()
	{
		ActivityController<? extends Activity> top = top();
		return top == null ? null : top.get();
	}

	/** One round of the host's work: services, activities, finished activities, the main looper. */
	public void step()
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null)
		{
			runService(service);
		}
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null)
		{
			startActivity(next);
		}
		for (int i = mStack.size() - 1; i >= 0; i--)
		{
			ActivityController<? extends Activity> ctrl = mStack.get(i);
			if (ctrl.get().isFinishing())
			{
				boolean wasTop = i == mStack.size() - 1;
				mStack.remove(i);
				deliverResult(ctrl);
				if (wasTop)
				{
					ctrl.pause().stop();
				}
				ctrl.destroy();
				if (wasTop && top() != null)
				{
					top().restart().resume();
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private void runService(Intent intent)
	{
		try
		{
			Class<?> cls = Class.forName(intent.getComponent().getClassName());
			Service service = mServices.get(cls);
			if (service == null)
			{
				@SuppressWarnings("unchecked")
				Class<? extends Service> scls = (Class<? extends Service>) cls;
				service = Robolectric.buildService(scls, intent).create().get();
				mServices.put(cls, service);
			}
			service.onStartCommand(intent, 0, 1);
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private void startActivity(Intent intent)
	{
		String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
		if (name == null)
		{
			return; // an outside app (browser, dialer, mail): nothing of ours to run
		}
		boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
		boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
		for (int i = mStack.size() - 1; i >= 0 && (clearTop || clearTask); i--)
		{
			Activity a = mStack.get(i).get();
			if (!clearTask && a.getClass().getName().equals(name))
			{
				if (!keepsInstance(a, intent))
				{
					// a new instance starts, then the old one and those above it end
					launch(intent);
					while (mStack.size() - 1 > i)
					{
						mStack.remove(i).destroy();
					}
					return;
				}
				dropAbove(i + 1);
				mStack.get(i).newIntent(intent).restart().resume();
				return;
			}
		}
		if (clearTask)
		{
			dropAbove(0);
		}
		ActivityController<? extends Activity> caller = top();
		launch(intent);
		rememberCaller(caller, intent);
	}

	/** Ends the activities above the first keep ones: the top one runs, those below are stopped. */
	private void dropAbove(int keep)
	{
		boolean top = true;
		while (mStack.size() > keep)
		{
			ActivityController<? extends Activity> ctrl = mStack.remove(mStack.size() - 1);
			if (top)
			{
				ctrl.pause().stop();
			}
			ctrl.destroy();
			top = false;
		}
	}

	/** Runs the host until the condition holds or the time is up; returns the condition. */
	public boolean runUntil(BooleanSupplier condition, long timeoutMs)
	{
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end)
		{
			step();
			if (condition.getAsBoolean())
			{
				return true;
			}
			sleep(10);
		}
		return condition.getAsBoolean();
	}

	/** Runs the host until the given activity class is on top. */
	public <T extends Activity> T waitFor(Class<T> cls, long timeoutMs)
	{
		runUntil(() -> cls.isInstance(current()), timeoutMs);
		Activity a = current();
		if (!cls.isInstance(a))
		{
			throw new AssertionError("expected " + cls.getSimpleName() + " but on "
				+ (a == null ? "nothing" : a.getClass().getSimpleName() + ": " + screenText(a)));
		}
		return cls.cast(a);
	}

	private static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** The texts a person sees on the activity's window, in layout order. */
	public static String screenText(Activity activity)
	{
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb)
	{
		if (v.getVisibility() != View.VISIBLE)
		{
			return;
		}
		// a text laid out with no room (a button's word while its button is gone) is not seen
		if (v instanceof TextView && !(v.isLaidOut() && (v.getWidth() == 0 || v.getHeight() == 0)))
		{
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0)
			{
				sb.append(t.toString().trim()).append('\n');
			}
		}
		if (v instanceof ViewGroup)
		{
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
			{
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity activity, File file) throws Exception
	{
		View root = activity.getWindow().getDecorView();
		int w = Math.max(root.getWidth(), 1);
		int h = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	// ------------------------------------------------------------------------------------------
	// Activity results: an activity started for a result hands it, when it finishes, to the
	// activity that started it, as Android does (before that one resumes).

	/** Activity started for a result -> { the activity that started it, the intent it was started with } */
	private final Map<ActivityController<? extends Activity>, Object[]> mResultCallers = new HashMap<>();

	private void rememberCaller(ActivityController<? extends Activity> caller, Intent intent)
	{
		if (caller == null)
		{
			return;
		}
		ShadowActivity.IntentForResult request;
		do
		{
			request = shadowOf(caller.get()).getNextStartedActivityForResult();
		}
		while (request != null && request.intent != intent);
		if (request != null && request.requestCode >= 0)
		{
			mResultCallers.put(top(), new Object[] { caller, intent });
		}
	}

	private void deliverResult(ActivityController<? extends Activity> finished)
	{
		Object[] request = mResultCallers.remove(finished);
		if (request == null || !mStack.contains(request[0]))
		{
			return;
		}
		@SuppressWarnings("unchecked")
		ActivityController<? extends Activity> caller = (ActivityController<? extends Activity>) request[0];
		ShadowActivity result = shadowOf(finished.get());
		shadowOf(caller.get()).receiveResult((Intent) request[1], result.getResultCode(), result.getResultIntent());
	}

	/** The user leaves the app (home key): the top screen is paused and stopped. */
	public void sendToBackground()
	{
		top().pause().stop();
	}

	/** The user comes back to the app: the top screen restarts and resumes. */
	public void bringToFront()
	{
		top().restart().resume();
	}

	/** The running stand-in bank server, for tests that change its data. */
	public static BankServer server()
	{
		return mServer;
	}

	/**
	 * Whether CLEAR_TOP hands the intent to the running activity: only a singleTop (or stronger)
	 * activity, or a SINGLE_TOP intent; a standard activity is finished and started anew.
	 */
	private static boolean keepsInstance(Activity activity, Intent intent)
	{
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)
		{
			return true;
		}
		try
		{
			return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode
				!= android.content.pm.ActivityInfo.LAUNCH_MULTIPLE;
		}
		catch (android.content.pm.PackageManager.NameNotFoundException e)
		{
			return true;
		}
	}
}
