package com.banking.tablet;

import static org.junit.Assert.assertTrue;

import com.banking.activities.ContactUsActivity;
import com.banking.activities.DispAttributionActivity;
import com.banking.activities.LocationActivity;
import com.banking.DialogActivityShadow;
import com.banking.controller.IFSApplication;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J11 More / contact us, J12 locator, J13 attribution, on a large screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IFSApplication.class, qualifiers = "xlarge-land", shadows = DialogActivityShadow.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MoreTabTest extends TabletTestBase
{
	@Test
	public void probe()
	{
		logInToAccounts("mjones", "Harbor456", "Basic Checking");
		tap("More");
		ContactUsActivity more = mDriver.waitFor(ContactUsActivity.class, 5000);
		idle(500);
		System.out.println("M1 " + text().replace('\n', '|'));
		shot("more");
		tap("Find a branch or ATM");
		LocationActivity loc = mDriver.waitFor(LocationActivity.class, 5000);
		idle(3000);
		System.out.println("M2 " + text().replace('\n', '|') + " dialog=" + dialogText());
		shot("locator");
		loc.findViewById(R.id.Btn_ListLocation).performClick();
		idle(500);
		System.out.println("M3 " + text().replace('\n', '|'));
		shot("locator_list");
	}
}
