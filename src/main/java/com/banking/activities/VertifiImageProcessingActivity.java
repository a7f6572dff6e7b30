/*
 * Shows the RDC image processing screen from a single fixed layout, with no tracking or menu
 * overrides of its own.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

public class VertifiImageProcessingActivity extends IFSActivityController {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vertify_processing_activity, new int[]{R.id.fragment_rdcVertifyImageProcessing});
    }
}
