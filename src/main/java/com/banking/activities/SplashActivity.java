/*
 * Acts as the launch screen with three outcomes: it finishes at once when the launch only brought
 * an existing task forward, forwards straight to LoginActivity when isDualPan() is true, and
 * otherwise shows a portrait-locked splash layout. App measurement is configured first, so it runs
 * on every path.
 */
package com.banking.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class SplashActivity extends IFSActivityController
{
  /**
   * Intent extra key, sent as true when forwarding to LoginActivity; public so other classes can
   * use the same key.
   */
  public static final String KEY_MAKE_UNSECURE_CONFIG_CALL = "KEY_MAKE_UNSECURE_CONFIG_CALL";

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    TrackingHelper.configureAppMeasurement(this);
    // The bitwise AND is non-zero only when FLAG_ACTIVITY_BROUGHT_TO_FRONT is among the intent
    // flags.
    if(getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0)
    {
      //Do not show any UI
      finish();
    }
    else if (isDualPan())
    {
      final Intent intent = new Intent(Utils.getApplicationContext(), LoginActivity.class);
      // CLEAR_TOP closes activities above an existing LoginActivity instead of stacking a second
      // one, and finish() then removes this screen from the back stack.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra(KEY_MAKE_UNSECURE_CONFIG_CALL, true);
      startActivity(intent);
      finish();
    }
    else
    {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      setContentView(R.layout.splash_activity_layout, new int[]{R.id.fragment_splash});
    }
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
  }
}
