/*
 * Builds the URL that requests an integration user token from the receipts service, reusing
 * ReceiptsBaseRequest for headers and the base URL. The query carries the encoded FIID, the
 * institution user id from DataContainerManager and the last known token from the attached info
 * object.
 */
package com.banking.bankinglibrary.model.request

import android.net.Uri
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.IntegrationUserTokenInfoObj
import com.banking.bankinglibrary.utils.Utils
import datacontainer.DataContainerManager
import handlers.IntegrationUserTokenResponseHandler
import handlers.ResponseHandler

class IntegrationUserTokenRequest : ReceiptsBaseRequest() {

    init {
        methodType = 2
    }

    override fun getResponseHandler(contentType: String): ResponseHandler {
        return IntegrationUserTokenResponseHandler()
    }

    override fun getURL(): String {
        // The safe cast means oldToken is null, rather than an exception being thrown, when
        // mBaseInfoObj is missing or is not an IntegrationUserTokenInfoObj.
        val oldToken = (mBaseInfoObj as? IntegrationUserTokenInfoObj)?.getOldToken()
        val builder = Uri.parse(baseUrl).buildUpon()
        builder.appendEncodedPath(Utils.getStringForId(R.string.sensibill_integration_user_tokens_url))
        builder.appendQueryParameter(QUERY_INSTITUTION_ID, Utils.encodeFiid(Utils.getStringForId(R.string.fiid)))
        builder.appendQueryParameter(QUERY_INSTITUTION_USER_ID, DataContainerManager.getInstance().institutionUserId)
        // Query parameters are appended in order, so the URL reads
        // …?institutionId=…&institutionUserId=…&lastKnownIntegrationAccessToken=…, with each value
        // encoded by the builder.
        builder.appendQueryParameter(QUERY_LAST_KNOWN_INTEGRATION_ACCESS_TOKEN, oldToken)
        return builder.toString()
    }

    private val QUERY_INSTITUTION_ID = "institutionId"

    private val QUERY_INSTITUTION_USER_ID = "institutionUserId"

    private val QUERY_LAST_KNOWN_INTEGRATION_ACCESS_TOKEN = "lastKnownIntegrationAccessToken"

}
