package com.banking.controller;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import com.banking.crash.CRApplication;
import com.banking.model.datacontainer.ColorContainer;
import com.banking.services.CameraProcessInitializerService;
import com.banking.tab.components.CustomInflatorFactory;
import com.banking.tab.components.FontUtils;
import com.banking.tab.components.slider.CustomMenuWithScrollView;
import com.banking.tab.components.slider.IFSPhoneSlider;
import com.banking.utils.AppConfig;
import com.banking.utils.LocationUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.SlideDrawerCreator;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * Application entry point. onCreate runs once per process before any activity starts, so
 * everything set up here is shared process-wide.
 */
public class IFSApplication extends CRApplication
{
	public ColorContainer colContainer;

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Initialize the window size parameters
		RDCBaseFragmentController.WindowParam.initParameters(getApplicationContext());
		// Check if the device is Kindle
		PlatformUtils.checkKindle();
		// Sets application context in utils util
		Utils.setApplicationContext(getApplicationContext());
		// The below code must be called prior to any SharedPreferences access
		SharedPreferencesUtils.init();
		AppConfig.init();
		// Every process start resets the selected menu id to 111 and clears the forced-logout
		// flag. These writes depend on the SharedPreferencesUtils.init call above.
		SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId", 111);
		SharedPreferencesUtils.putBoolForKey("FORCE_LOGOUT", false);
		SlideDrawerCreator.arrangeLoginIcon();
		// Check if the app is running on phone
		PlatformUtils.setPhoneOnly(getApplicationContext().getResources().getBoolean(R.bool.phone_only));
		// On a tablet running in phone-only mode, the branch below replaces this theme with the
		// platform default theme.
		getApplicationContext().setTheme(R.style.applicationTheme);
		// Check if the app is running on a tablet

		if (PlatformUtils.checkTablet(getApplicationContext()))
		{
			// If tablet, but running in PhoneOnly mode, stick to phone
			if (!PlatformUtils.isTablet())
			{
				// When checkTablet is true but isTablet() is false, the device follows the phone
				// path: it sets the menu first-launch flag and starts the camera service.
				IFSPhoneSlider.setFirstlaunchOfMenu(true);
				getApplicationContext().setTheme(android.R.style.Theme);
				// To initialize the camera on tablets
				Intent i = new Intent(getApplicationContext(), CameraProcessInitializerService.class);
				startService(i);
			}
			else
			{
				// This is for Tablets only
				// Calls for inflating custom values(not used for phones)
				setLayoutInflaterFactory();
			}
		}
		else
		{
			// App is launched in phone, so continue
			IFSPhoneSlider.setFirstlaunchOfMenu(true);
			// To initialize the camera on phones
			Intent i = new Intent(getApplicationContext(), CameraProcessInitializerService.class);
			startService(i);
		}
		/*
		 * Create an array of fonts which are reused across application Scopes.
		 */

		// Sets the fonts in FontUtils Util
		FontUtils.initFonts(this.getApplicationContext());

		// Check if the devices can support map version2
		LocationUtils.supportMapV2(getApplicationContext());
		// This flag is set on every path, whatever the device type.
		CustomMenuWithScrollView.setFirstlaunchOfMenu(true);

		// Initialize the custom color values
		colContainer = ColorContainer.getInstance();
		colContainer.init(this.getApplicationContext());
	}

	/**
	 * LayoutInflater.setFactory throws IllegalStateException if that inflater already has a
	 * factory. Only onCreate calls this, and only on the tablet path.
	 */
	public void setLayoutInflaterFactory()
	{
		// Method to arrange custom color values by setting a class which takes
		// overriding inflater function.
		LayoutInflater layoutInflater = (LayoutInflater) (getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		layoutInflater.setFactory(new CustomInflatorFactory());
	}
}
