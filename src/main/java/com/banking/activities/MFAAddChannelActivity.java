/*
 * Shows the MFA add-channel screen, using the _tab layout when isDualPan() is true, then clears
 * the phone field on a fresh start and records an app state. onResume and onPause bracket each
 * foreground period with TrackingHelper start and stop calls.
 */
package com.banking.activities;

import android.os.Bundle;
import android.view.View;

import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.banking.tab.components.PhoneTextView;
import com.ifs.mobilebanking.fiid3919.R;

public class MFAAddChannelActivity extends IFSActivityController
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    int mfaAddChannelActivityLayout = R.layout.mfa_add_channel_activity;

    if (isDualPan())
    {
      mfaAddChannelActivityLayout = R.layout.mfa_add_channel_activity_tab;
    }

    setContentView(mfaAddChannelActivityLayout, new int[]{R.id.fragment_mfaAddChannel});
    // Looked up only after setContentView, because the view exists only once a layout is set;
    // findViewById returns null when the chosen layout has no such id.
    final View phoneEditText = findViewById(R.id.tfrAmntEditTxt);

    // The field is cleared only on first creation; a non-null savedInstanceState means recreation,
    // so any restored text is kept. The instanceof test also guards the cast.
    if (null != phoneEditText && phoneEditText instanceof PhoneTextView
        && null == savedInstanceState)
    {
      ((PhoneTextView) phoneEditText).clearfield();
    }

    TrackingHelper.trackCustomAppState(IfsAppState.MFA_ADD_NEW_NUMBER);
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
