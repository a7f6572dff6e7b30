/*
 * Builds the gateway request for token enforcement, reading company information. It uses the same
 * header pattern as the other gateway requests: the inherited headers, then addBMAHeaders, then a
 * JSON Accept header. getURL formats the FIID and company id from a TokenEnforcementInfoObj into
 * the company_info_url resource and appends it to mStrBaseUrl. TokenEnforcementResponseHandler
 * parses every response.
 */
package com.banking.bankinglibrary.model.request

import businesshandlers.TokenEnforcementResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.TokenEnforcementInfoObj
import com.banking.bankinglibrary.utils.Utils
import handlers.ResponseHandler
import java.net.UnknownHostException

public class TokenEnforcementRequest : GatewayServiceRequest() {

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
        return TokenEnforcementResponseHandler()
    }

    override fun getURL(): String {
        // Requires a TokenEnforcementInfoObj in mBaseInfoObj; a null or any other type makes the
        // cast throw.
        val infoObj: TokenEnforcementInfoObj = mBaseInfoObj as TokenEnforcementInfoObj
        val companyInfoUrl: String =
            Utils.getStringForId(
                R.string.company_info_url,
                infoObj.getFIID(),
                infoObj.getCompanyId()
            )
        return mStrBaseUrl + companyInfoUrl
    }
}
