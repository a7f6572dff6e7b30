package com.banking.interfaces;

/**
 * Interface implemented by MFAActivity which would provide event back to Showcase Activity.
 */
public interface MFAActivityEventsListener {


    /**
     * The method will be called from any initialization of MFA process or group header hovering in showcase page.
     */
    public void sendBackKeyEvent();

}
