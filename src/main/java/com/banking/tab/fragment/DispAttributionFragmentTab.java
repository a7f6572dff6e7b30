/*
 * Tablet variant of the attribution screen: it inflates its tab layout, labels the back control
 * for the contact screen, and on back picks the next screen from the launching intent's
 * KEY_ACTIVITY_IDENTIFIER extra.
 */
package com.banking.tab.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.activities.ContactUsActivity;
import com.banking.activities.fragment.DispAttributionFragment;
import com.banking.activities.fragment.MFABaseFragment;
import com.ifs.mobilebanking.fiid3919.R;

public class DispAttributionFragmentTab extends DispAttributionFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mParentView = getLayoutInflater(inflater).inflate(R.layout.disp_attribution_common_tab, null);
        return mParentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setSoftBackNavigationText(R.string.NavBarTitle_ContactUs);

    }

    @Override
    public void goBackToPreviousScreen() {
        // fetching the extras from the launching intent
        final Bundle bundle = getActivity().getIntent().getExtras();
        // A true flag returns to ContactUsActivity. A bundle without the flag, for which
        // getBoolean yields false, returns to the intent stored by MFABaseFragment. With no extras
        // at all, only finish runs.
        if (bundle != null && bundle.getBoolean(ContactUsTabFragment.KEY_ACTIVITY_IDENTIFIER)) {
            Intent intent = new Intent(mAppContext, ContactUsActivity.class);
            startActivity(intent);
            cleanUpActivity();
        } else if (bundle != null && !bundle.getBoolean(ContactUsTabFragment.KEY_ACTIVITY_IDENTIFIER)) {
            final Intent previousIntent = MFABaseFragment.getPreviousIntent();
            startActivity(previousIntent);
            cleanUpActivity();
        }

        // Runs on every path, so this screen always closes.
        finish();

    }

}
