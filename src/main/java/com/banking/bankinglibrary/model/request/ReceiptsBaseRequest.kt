/*
 * Holds the shared base for receipts-service requests. Subclasses read baseUrl in their getURL,
 * and every request gets a JSON content type. getRequestHeaders builds its headers afresh, without
 * calling the parent: it signs two values with a Signer, turns them into an OAuth1-style header
 * along with the client credentials and a signature URL, then maps header resource ids to their
 * string names. getTidHeaderName points at the same transaction-id header name that is used here.
 */
package com.banking.bankinglibrary.model.request

import androidx.appcompat.app.t_2
import androidx.appcompat.widget.j_2
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import config.CoreConfiguration
import datacontainer.DataContainerManager
import oauth.AuthHeaderBuilder
import signing.Signer
import signing.SignerFactory

abstract class ReceiptsBaseRequest : GatewayServiceRequest() {

    /**
     * Resolved once, when the request is constructed, and shared by every subclass URL builder.
     */
    val baseUrl = Utils.getStringForId(R.string.sensibill_base_url)

    override fun getContentType(): String {
        return "application/json"
    }

    @Throws(GWSecurityException::class)
    override fun getRequestHeaders(): Map<String, String> {
        // Each call creates a new Signer, so signing happens again every time headers are
        // requested.
        val signer: Signer = SignerFactory.create(t_2.H())

        // The signature URL is the sso_signature_url resource formatted with the encoded FIID.
        // Client id and secret come from DataContainerManager at call time.
        val authHeader: String = AuthHeaderBuilder.build(
            signer.sign(j_2.w()),
            signer.sign(j_2.y()),
            DataContainerManager.getInstance().clientId,
            DataContainerManager.getInstance().clientSecret,
            1,
            Utils.getStringForId(
                R.string.sso_signature_url,
                Utils.encodeFiid(Utils.getStringForId(R.string.fiid)))
        )

        // Keys are resource ids here, and mapKeys turns each into its header-name string. If two
        // ids resolved to the same string, the later entry would win.
        val headers: Map<Int, String> = mapOf(
            R.string.di_tid to Utils.getTransactionId(),
            R.string.di_fiid to Utils.encodeFiid(Utils.getStringForId(R.string.fiid)),
            R.string.di_ficustomer to DataContainerManager.getInstance().fiCustomerId,
            R.string.x_oauth1_token to authHeader,
            R.string.offering_id to CoreConfiguration.getCallingAppId()
        )
        return headers.mapKeys { Utils.getStringForId(it.key) }.toMutableMap()
    }

    /**
     * Returns the di_tid name, so it matches the key under which getRequestHeaders stores the
     * transaction id.
     */
    override fun getTidHeaderName(): String {
        return Utils.getStringForId(R.string.di_tid)
    }
}
