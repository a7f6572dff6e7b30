/*
 * Sets up a gateway request that fetches payment approvals. The init block fixes the method type
 * and the JSON content type. getRequestHeaders takes the inherited headers, adds the ones from
 * addBMAHeaders, then sets a JSON Accept header. getURL reads the FIID and auth id from the
 * attached info object and formats them into a resource path appended to mStrBaseUrl. Every
 * response goes to a new BusinessPaymentApprovalsResponseHandler, whatever content type is passed
 * in.
 */
package com.banking.bankinglibrary.model.request

import businesshandlers.BusinessPaymentApprovalsResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.BusinessPaymentApprovalsInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import handlers.ResponseHandler
import java.net.UnknownHostException

public class BusinessPaymentApprovalsRequest : GatewayServiceRequest() {

    init {
        methodType = 2
        contentType = "application/json"
    }

    @Throws(GWSecurityException::class, UnknownHostException::class, SecureVaultException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = super.getRequestHeaders()

        // BMA
        super.addBMAHeaders(headers)

        // Accept
        headers.put(Utils.getStringForId(R.string.accept), "application/json")

        return headers
    }

    override fun getResponseHandler(contentType: String): ResponseHandler {
        return BusinessPaymentApprovalsResponseHandler()
    }

    override fun getURL(): String {
        // mBaseInfoObj must already hold a BusinessPaymentApprovalsInfoObj when the URL is built;
        // a null or any other type makes this cast throw.
        val paymentApprovalsInfoObj: BusinessPaymentApprovalsInfoObj =
            mBaseInfoObj as BusinessPaymentApprovalsInfoObj
        // Both values are formatted into the resource string as given, with no FIID encoding here,
        // unlike the TIN requests.
        val resource: String =
            Utils.getStringForId(
                R.string.payment_approval_url,
                paymentApprovalsInfoObj.getFIID(),
                paymentApprovalsInfoObj.getAuthId()
            )
        return mStrBaseUrl + resource
    }
}
