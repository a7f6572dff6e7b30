/*
 * Shows the MFA info web view screen from one fixed layout, ignoring isDualPan(), and returns
 * false from enableMenu so the menu stays off.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

public class MFAInfoWebviewActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        int mfaInfoWebviewActivityLayout = R.layout.mfa_info_webview_activity;
        setContentView(mfaInfoWebviewActivityLayout, new int[]{R.id.fragment_mfainfowebview});

    }

    @Override
    protected boolean enableMenu() {

        return false;
    }

}
