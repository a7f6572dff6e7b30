/*
 * Shows the RDC review snap screen from a single fixed layout, adding no tracking or menu
 * overrides to the base controller.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

public class ReviewSnapActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rdc_reviewsnap_activity, new int[]{R.id.fragment_rdcreviewsnap});
    }
}
