package com.banking.crash;

import android.app.Application;

/**
 * Application base class of the app ("CR": crash reporting). No crash reporter is built in, so
 * it adds nothing to Application; IFSApplication does the set-up.
 */
public class CRApplication extends Application
{
}
