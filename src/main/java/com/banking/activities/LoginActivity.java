/*
 * Builds the login screen from one of two layouts, records the login app state for tracking, and
 * keeps the menu off. Tracking starts in onResume and stops in onPause, and leaving the screen
 * uses a fade transition.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.banking.utils.SharedPreferencesUtils;
import com.ifs.mobilebanking.fiid3919.R;

public class LoginActivity extends IFSActivityController
{

  @Override
  protected void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Only the sign of this stored value matters: the flag passed to setContentView is true for
    // any positive height and false for zero or below.
    final int buttonHeight = SharedPreferencesUtils.getIntegerForKey("buttonHeightv35");

    if (isDualPan())
    {
      setContentView(R.layout.login_activity_layout_tab, new int[]{R.id.fragment_login}, buttonHeight > 0);
    }
    else
    {
      setContentView(R.layout.login_activity_layout, new int[]{R.id.fragment_login}, buttonHeight > 0);
    }

    TrackingHelper.trackCustomAppState(IfsAppState.LOGIN);
  }

  @Override
  protected boolean isDynamicFragment()
  {
    return false;
  }

  @Override
  protected boolean enableMenu()
  {
    return false;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    TrackingHelper.startActivity(this);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    TrackingHelper.stopActivity();
    // Called during pause so the fade pair replaces the default animation for the transition away
    // from this screen.
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }
}
