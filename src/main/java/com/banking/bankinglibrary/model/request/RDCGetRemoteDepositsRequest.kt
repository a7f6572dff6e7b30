/*
 * Builds the gateway request that lists remote deposits. The init block replaces the inherited
 * base URL with the one from resources. getRequestHeaders adds app and transaction identifiers to
 * the inherited headers. getURL appends the deposits path and, only when DataContainerManager
 * reports BMA mode, a further path segment plus the product user GUID. The info object is read
 * only in that branch, so other requests need none.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import config.CoreConfiguration
import datacontainer.DataContainerManager
import handlers.RDCGetRemoteDepositsResponseHandler
import handlers.ResponseHandler
import java.net.UnknownHostException

public class RDCGetRemoteDepositsRequest : GatewayServiceRequest() {

    init {
        // Overwrites mStrBaseUrl in the constructor, so getURL starts from R.string.base_url
        // rather than whatever the parent class set.
        mStrBaseUrl = Utils.getStringForId(R.string.base_url)
        methodType = 2
        contentType = "application/json"
    }

    @Throws(GWSecurityException::class, UnknownHostException::class, SecureVaultException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = super.getRequestHeaders()

        headers.put(Utils.getStringForId(R.string.callingAppId), CoreConfiguration.getCallingAppId())
        // Utils.getTransactionId is called each time headers are built, so a retried request takes
        // whatever value it returns then.
        headers.put(Utils.getStringForId(R.string.transactionId), Utils.getTransactionId())
        // Unlike the other keys here, this header name is a literal, and its value is the FIID
        // passed through Utils.encodeFiid.
        headers.put("institutionId", Utils.encodeFiid(Utils.getStringForId(R.string.fiid)))
        headers.put(Utils.getStringForId(R.string.appId), CoreConfiguration.getAppId())
        // A null originating IP becomes an empty string, because the header map holds non-null
        // strings only.
        headers.put(Utils.getStringForId(R.string.originatingIpAddress), Utils.getOriginatingIpAddress() ?: "")

        return headers
    }

    override fun getResponseHandler(contentType: String): ResponseHandler {
        return RDCGetRemoteDepositsResponseHandler()
    }

    override fun getURL(): String {
        val resource: String =
            Utils.getStringForId(R.string.rdc_get_rdc_remote_deposits_url)
        var url: String = StringBuilder().append(mStrBaseUrl).append(resource).toString()

        // BMA
        if (DataContainerManager.getInstance().isBma) {
            val infoObj: RDCGetRemoteDepositsInfoObj = mBaseInfoObj as RDCGetRemoteDepositsInfoObj
            url += Utils.getStringForId(R.string.rdc_get_rdc_remote_deposits_bma_url) + infoObj.getProductUserGuid()
        }

        return url
    }
}
