/*
 * Supplies request metadata as a SessionDataSource. Customer, client and session values come from
 * the data store obtained once at construction, while device, language and user-agent values come
 * from helper utilities.
 */
package app.session

import androidx.appcompat.app.t_2
import androidx.appcompat.widget.j_2
import app.auth.DeviceInfo
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.Utils
import f5.SignerFactory
import l4.AuthHeaderBuilder
import r5.SessionDataSource
import w4.DataContainerManager

class SessionInfoProvider: SessionDataSource {
    @JvmField
    val sessionData = DataContainerManager.getDataStore()

    override fun getFiId(): String {
        // Takes the fiid string resource and replaces every DI with 0.
        return Utils.getStringForId(R.string.fiid).replace("DI", "0")
    }

    override fun getFiCustomerId(): String {
        return sessionData.fiCustomerId
    }

    override fun getDeviceId(): String {
        return DeviceInfo.getDeviceId()
    }

    override fun getAcceptLanguage(): String {
        return Utils.getAcceptLanguageForEpoxy().language
    }

    override fun getAppVersion(): String {
        return DeviceInfo.getAppVersion()
    }

    /**
     * Both signing inputs go through the same signer, then are combined with the stored client ID
     * and secret, the timestamp and the URL into one authorization header.
     */
    override fun generateAuthHeader(timeStamp: Int, url: String): String {
        val signer = SignerFactory.create(t_2.H())
        val keyId = signer.sign(j_2.w())
        val secretKey = signer.sign(j_2.y())
        return AuthHeaderBuilder.generateAuthorizationHeader(
            keyId,
            secretKey,
            sessionData.clientId,
            sessionData.clientSecret,
            timeStamp,
            url
        )
    }
    override fun getDeviceName(): String {
        return Utils.getDeviceName()
    }

    override fun getTransactionId(): String {
        return Utils.getUUID()
    }

    override fun getUserAgent(): String {
        return Utils.getUserAgent(AppConstants.AppType.MOBILE)
    }

    override fun getSessionId(): String {
        return sessionData.sessionId
    }
}
