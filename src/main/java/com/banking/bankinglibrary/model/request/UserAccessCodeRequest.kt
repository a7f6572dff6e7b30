/*
 * Builds the gateway request that generates a user access code. Its content type is text/plain,
 * while the Accept header asks for JSON. Headers follow the shared order: the inherited set, then
 * addBMAHeaders, then Accept. getURL formats the FIID, auth id and user id from a
 * UserAccessCodeInfoObj into the resource path on mStrBaseUrl.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserAccessCodeInfoObj
import com.banking.bankinglibrary.utils.Utils
import handlers.ResponseHandler
import handlers.UserAccessCodeResponseHandler
import java.net.UnknownHostException

public class UserAccessCodeRequest : GatewayServiceRequest() {

    init {
        methodType = 2
        // This content type differs from the Accept header set below, so the request and response
        // formats are declared separately.
        contentType = "text/plain"
    }

    @Throws(com.banking.bankinglibrary.oauthauxclasses.GWSecurityException::class, UnknownHostException::class, com.intuit.security.SecureVaultException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = super.getRequestHeaders()

        // BMA
        addBMAHeaders(headers)

        // Accept
        headers.put(Utils.getStringForId(R.string.accept), "application/json")

        return headers
    }

    override fun getResponseHandler(contentType: String): ResponseHandler {
        return UserAccessCodeResponseHandler()
    }

    override fun getURL(): String {
        // mBaseInfoObj must be a UserAccessCodeInfoObj, or the cast throws.
        val accessCodeInfoObj: UserAccessCodeInfoObj = mBaseInfoObj as UserAccessCodeInfoObj
        val resource: String =
            Utils.getStringForId(
                R.string.user_access_generate_access_code_url,
                accessCodeInfoObj.getFIID(),
                accessCodeInfoObj.getAuthId(),
                accessCodeInfoObj.getUserId()
            )
        return mStrBaseUrl + resource
    }
}
