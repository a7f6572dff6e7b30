/*
 * Hooks called before and after an activity is started.
 */
package com.banking.interfaces;

public interface OnStartActivityCalledListener {
    void onPreStartActivity();
    void onPostStartActivity();
}
