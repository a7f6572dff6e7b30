/*
 * Builds the gateway request for TIN account entitlements. The init block fixes the method type
 * and the JSON content type. getRequestHeaders adds the addBMAHeaders set and a JSON Accept header
 * to the inherited headers. getURL formats the encoded FIID and the FI customer id from the
 * attached TINAccountEntitlementsInfoObj into a resource path on mStrBaseUrl. Responses go to
 * TINAccountEntitlementsResponseHandler whatever their content type.
 */
package com.banking.bankinglibrary.model.request

import businesshandlers.TINAccountEntitlementsResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.TINAccountEntitlementsInfoObj
import com.banking.bankinglibrary.utils.Utils
import handlers.ResponseHandler
import java.net.UnknownHostException

public class TINAccountEntitlementsRequest : GatewayServiceRequest() {

    init {
        methodType = 2
        contentType = "application/json"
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
        return TINAccountEntitlementsResponseHandler()
    }

    override fun getURL(): String {
        // A null mBaseInfoObj or any other type makes this cast throw before any URL is formed.
        val accountsInfoObj: TINAccountEntitlementsInfoObj = mBaseInfoObj as TINAccountEntitlementsInfoObj
        val resource: String =
            Utils.getStringForId(
                R.string.tin_account_entitlements_url,
                Utils.encodeFiid(accountsInfoObj.getFIID()),
                accountsInfoObj.getFICustomerId()
            )
        return mStrBaseUrl + resource
    }
}
