/*
 * Builds the gateway request that places a hold on user access. It uses method type 1 and a
 * text/plain content type, with a JSON Accept header. Headers come from the parent, then
 * addBMAHeaders, then Accept. getURL formats the encoded FIID, the FI customer id and the user id
 * from a UserAccessHoldInfoObj into the hold resource path. Responses go to
 * UserAccessHoldResponseHandler.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserAccessHoldInfoObj
import com.banking.bankinglibrary.utils.Utils
import handlers.ResponseHandler
import handlers.UserAccessHoldResponseHandler
import java.net.UnknownHostException

public class UserAccessHoldRequest : GatewayServiceRequest() {

    init {
        // Method type 1 is also used by LogReceiptIdRequest, which supplies a body; this class
        // supplies none itself.
        methodType = 1
        contentType = "text/plain"
    }

    @Throws(com.banking.bankinglibrary.oauthauxclasses.GWSecurityException::class, UnknownHostException::class, com.intuit.security.SecureVaultException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = super.getRequestHeaders()

        // BMA
        super.addBMAHeaders(headers)

        // Accept
        headers.put(Utils.getStringForId(R.string.accept), "application/json")

        return headers
    }

    override fun getResponseHandler(contentType: String): ResponseHandler {
        return UserAccessHoldResponseHandler()
    }

    override fun getURL(): String {
        // A null mBaseInfoObj or any type other than UserAccessHoldInfoObj makes this cast throw.
        val userAccessHoldInfoObj: UserAccessHoldInfoObj = mBaseInfoObj as UserAccessHoldInfoObj
        val resource: String =
            Utils.getStringForId(
                R.string.user_access_hold_url,
                Utils.encodeFiid(userAccessHoldInfoObj.getFIID()),
                userAccessHoldInfoObj.getFICustomerId(),
                userAccessHoldInfoObj.getUserId()
            )
        return mStrBaseUrl + resource
    }
}
