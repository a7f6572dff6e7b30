/*
 * Callback fired once the unsecured configuration response has been received.
 */
package com.banking.interfaces;

public interface UnSecuredConfigServiceListener {

    public void onUnsecuredConfigResponseReceived();

}
