package com.banking.phone;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.banking.AppDriver;
import com.banking.activities.AccountDetailActivity;
import com.banking.activities.CameraActivity;
import com.banking.activities.DepositCheckActivity;
import com.banking.activities.RDCGetStartedActivity;
import com.banking.activities.ReviewSnapActivity;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CheckCamera.Lens.class)
public class DepositExploreTest
{
	private final AppDriver mDriver = new AppDriver();

	@Before
	public void setUp()
	{
		AppDriver.startServer();
		CheckCamera.install();
	}

	@After
	public void tearDown()
	{
		AppDriver.stopServer();
	}

	private void show(String tag)
	{
		Activity c = mDriver.current();
		System.out.println("NOW[" + tag + "] " + c.getClass().getSimpleName() + ": " + AppDriver.screenText(c).replace('\n', '|'));
	}

	@Test
	public void explore() throws Exception
	{
		mDriver.start();
		mDriver.login("mjones", "Harbor456");
		Activity a = mDriver.waitFor(AccountDetailActivity.class, 15000);
		mDriver.runUntil(() -> AppDriver.screenText(a).contains("Basic Checking"), 15000);
		a.findViewById(R.drawable.icon_check_dp).performClick();
		Activity g = mDriver.waitFor(RDCGetStartedActivity.class, 5000);
		mDriver.runUntil(() -> g.findViewById(R.id.Btn_accept).isShown(), 5000);
		show("terms");
		g.findViewById(R.id.Btn_accept).performClick();
		Activity d = mDriver.waitFor(DepositCheckActivity.class, 5000);
		mDriver.runUntil(() -> false, 500);
		show("deposit");
		TextView money = (TextView) d.findViewById(R.id.check_deposit_amount_ctrl);
		d.findViewById(R.id.check_deposit_amount_row).performClick();
		for (char ch : "25000".toCharArray())
		{
			money.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_0 + ch - '0'));
			money.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_0 + ch - '0'));
			mDriver.runUntil(() -> false, 60);
		}
		money.onEditorAction(EditorInfo.IME_ACTION_DONE);
		mDriver.runUntil(() -> false, 200);
		show("amount");
		System.out.println("front row shown " + d.findViewById(R.id.check_deposit_front_row).isShown());
		RuntimeEnvironment.setQualifiers("+land");
		d.findViewById(R.id.check_deposit_front_row).performClick();
		Activity c = mDriver.waitFor(CameraActivity.class, 5000);
		CheckCamera.showPreview(c, R.id.cameraPreview);
		mDriver.runUntil(() -> false, 3200);
		show("camera");
		View overlay = c.findViewById(R.id.cameraOverlay);
		System.out.println("overlay " + overlay.getWidth() + "x" + overlay.getHeight());
		long now = SystemClock.uptimeMillis();
		overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		CheckCamera.focus();
		CheckCamera.lay("check_front.jpg");
		c.findViewById(R.id.buttonCamera).performClick();
		mDriver.runUntil(() -> mDriver.current() instanceof ReviewSnapActivity, 10000);
		show("review");
		RuntimeEnvironment.setQualifiers("+port");
		mDriver.current().findViewById(R.id.Btn_use).performClick();
		mDriver.waitFor(DepositCheckActivity.class, 5000);
		mDriver.runUntil(() -> false, 1500);
		show("front done");
		System.out.println("back row shown " + d.findViewById(R.id.check_deposit_back_row).isShown() + " dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
		RuntimeEnvironment.setQualifiers("+land");
		d.findViewById(R.id.check_deposit_back_row).performClick();
		Activity c2 = mDriver.waitFor(CameraActivity.class, 5000);
		CheckCamera.showPreview(c2, R.id.cameraPreview);
		mDriver.runUntil(() -> false, 3200);
		CheckCamera.lay("check_back.jpg");
		c2.findViewById(R.id.buttonCamera).performClick();
		mDriver.runUntil(() -> mDriver.current() instanceof ReviewSnapActivity, 10000);
		show("review back");
		RuntimeEnvironment.setQualifiers("+port");
		mDriver.current().findViewById(R.id.Btn_use).performClick();
		mDriver.waitFor(DepositCheckActivity.class, 5000);
		mDriver.runUntil(() -> false, 500);
		show("back done");
		System.out.println("deposit enabled " + d.findViewById(R.id.check_deposit_ok_button).isEnabled());
		d.findViewById(R.id.check_deposit_ok_button).performClick();
		mDriver.runUntil(() -> mDriver.current() != d, 5000);
		show("after deposit");
	}
}
