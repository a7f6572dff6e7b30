package com.banking;

import android.app.Activity;

import com.banking.activities.SplashActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the stand-in bank server, launches SplashActivity as
 * Android's launcher would, runs the app through the splash, then prints the screen it
 * reaches and saves a screenshot (target/screen.png). -Dscreen.wait=ms sets the wait.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher
{
	@Test
	public void launch() throws Exception
	{
		AppDriver.startServer();
		try
		{
			AppDriver driver = new AppDriver();
			driver.launch(SplashActivity.class);
			driver.runUntil(() -> false, Long.getLong("screen.wait", 4000));
			Activity screen = driver.current();
			File png = new File("target/screen.png");
			AppDriver.screenshot(screen, png);
			System.out.println("Screen: " + screen.getClass().getName());
			System.out.println(AppDriver.screenText(screen));
			System.out.println("Screenshot: " + png.getAbsolutePath());
		}
		finally
		{
			AppDriver.stopServer();
		}
	}
}
