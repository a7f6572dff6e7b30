/*
 * Builds the URL that looks up an integration user on the receipts service. Headers, content type
 * and the base URL come from ReceiptsBaseRequest. getURL appends a fixed path and two query
 * parameters: the encoded FIID and the institution user id held by DataContainerManager.
 */
package com.banking.bankinglibrary.model.request

import android.net.Uri
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import datacontainer.DataContainerManager
import handlers.IntegrationUserResponseHandler
import handlers.ResponseHandler

class IntegrationUserRequest : ReceiptsBaseRequest() {

    init {
        methodType = 2
    }

    override fun getResponseHandler(contentType: String): ResponseHandler {
        return IntegrationUserResponseHandler()
    }

    override fun getURL(): String {
        // baseUrl is set by ReceiptsBaseRequest when it is constructed. appendEncodedPath adds the
        // path as is, while appendQueryParameter encodes each value, giving
        // baseUrl/path?institutionId=…&institutionUserId=….
        val builder = Uri.parse(baseUrl).buildUpon()
        builder.appendEncodedPath(Utils.getStringForId(R.string.sensibill_integration_users_url))
        builder.appendQueryParameter(QUERY_INSTITUTION_ID, Utils.encodeFiid(Utils.getStringForId(R.string.fiid)))
        builder.appendQueryParameter(QUERY_INSTITUTION_USER_ID, DataContainerManager.getInstance().institutionUserId)
        return builder.toString()
    }

    /**
     * These keys are instance properties, not constants, but they are set during construction, so
     * getURL can use them even though they are declared below it.
     */
    private val QUERY_INSTITUTION_ID = "institutionId"

    private val QUERY_INSTITUTION_USER_ID = "institutionUserId"
}
