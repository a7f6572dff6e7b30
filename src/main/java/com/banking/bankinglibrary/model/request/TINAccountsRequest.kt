/*
 * Builds the gateway request that lists TIN accounts. The init block sets the method type and JSON
 * content type. Headers combine the inherited set, addBMAHeaders and a JSON Accept header. getURL
 * formats the encoded FIID and the FI customer id from the TINAccountsInfoObj into a resource
 * path, appends it to mStrBaseUrl and logs the full URL before returning it.
 */
package com.banking.bankinglibrary.model.request

import businesshandlers.TINAccountsResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.TINAccountsInfoObj
import com.banking.bankinglibrary.utils.Utils
import handlers.ResponseHandler
import java.net.UnknownHostException
import logging.Logger

public class TINAccountsRequest : GatewayServiceRequest() {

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
        return TINAccountsResponseHandler()
    }

    override fun getURL(): String {
        // mBaseInfoObj must be a TINAccountsInfoObj; a null or any other type throws here.
        val accountsInfoObj: TINAccountsInfoObj = mBaseInfoObj as TINAccountsInfoObj
        val resource: String =
            Utils.getStringForId(
                R.string.tin_accounts_url,
                Utils.encodeFiid(accountsInfoObj.getFIID()),
                accountsInfoObj.getFICustomerId()
            )
        val url: String = mStrBaseUrl + resource
        // The logged URL includes the customer id, because that value is part of the resource
        // path.
        Logger.log("url=$url")
        return url
    }
}
