/*
 * Shows the MFA confirm-ID screen with a layout chosen by isDualPan(), records the number-on-file
 * app state, and disables the menu. Tracking is started in onResume and stopped in onPause, so
 * each foreground stretch is bracketed.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

public class MFAConfirmIdActivity extends IFSActivityController
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    int mfaConfirmIdActivityLayout = R.layout.mfa_confirm_id_activity;

    if (isDualPan())
    {
      mfaConfirmIdActivityLayout = R.layout.mfa_confirm_id_activity_tab;
    }

    // The container id does not change with the layout choice; only the layout resource varies.
    setContentView(mfaConfirmIdActivityLayout, new int[]{R.id.fragment_mfaConfirmId});
    TrackingHelper.trackCustomAppState(IfsAppState.MFA_NUMBER_ON_FILE);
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
