/*
 * Acts as the listener for five configuration commands and passes each outcome on to the matching
 * callback field. Successful responses are copied into fields of d_2. The feature and agreement
 * models are also saved as Moshi JSON in the FEATURE_CONFIGURATIONS preferences, where the
 * inherited resolveTemplate reads them back. A missing or invalid payload is reported as a failure
 * carrying the inherited emptyError. The feature, registration and eligibility callbacks are set
 * to null after one response, so they must be assigned again to hear the next one.
 */
package app.config

import android.content.Context
import androidx.sqlite.db.framework.d_2
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.network.commands.GetNydigFeatureConfigurationCommand
import com.banking.nydig.network.commands.GetRegistrationWidgetConfigurationCommand
import com.banking.nydig.network.commands.GetTradeWidgetConfigurationCommand
import com.banking.nydig.network.commands.GetUserEligibilityCommand
import com.banking.nydig.network.commands.GetUserTradeConfigsCommand
import com.banking.nydig.network.models.response.AgreementsModel
import com.banking.nydig.network.models.response.FeatureConfigsModel
import com.banking.nydig.network.models.response.NydigResponseModel
import com.banking.nydig.network.models.response.UserTradeConfigsModel
import com.squareup.moshi.Moshi

class ConfigurationFetcher(context: Context) : TextTemplateResolver(context),
    GetRegistrationWidgetConfigurationCommand.GetRegistrationWidgetConfigurationCommandListener,
    GetNydigFeatureConfigurationCommand.GetNydigFeatureConfigurationCommandListener,
    GetTradeWidgetConfigurationCommand.GetTradeWidgetConfigurationCommandListener,
    GetUserTradeConfigsCommand.GetUserTradeConfigsCommandListener,
    GetUserEligibilityCommand.GetUserEligibilityCommandListener {

    /**
     * Hears the feature-configuration outcome; it is set to null after either a success or a
     * failure.
     */
    @JvmField
    var featureCallback: BridgeCallbacks?= null
    @JvmField
    var registrationCallback: RegistrationCallback?= null
    @JvmField
    var tradeCallback: TradeCallback?= null
    /**
     * Unlike the feature, registration and eligibility callbacks, this one and tradeCallback are
     * not reset in this class, so they go on receiving later responses.
     */
    @JvmField
    var userTradeCallback: UserTradeCallback? = null
    @JvmField
    var eligibilityCallback: DatePickerListener? = null

    override fun onGetNydigFeatureConfigurationFailure(response: ErrorResponse) {
        featureCallback?.onFeatureConfigurationFailure(response)
        featureCallback = null
    }

    override fun onGetNydigFeatureConfigurationSuccess(successData: NydigResponseModel?) {

        // A null response and a null featureConfigs both take the failure branch with emptyError.
        val featureConfigs = successData?.featureConfigs
        if(featureConfigs != null){
            if(featureConfigs.isValidResponse) {
                d_2.o = featureConfigs
                d_2.u = featureConfigs.fiName ?: ""

                // Saved as JSON under feature_configs, so resolveTemplate can look up a |name]
                // marker by its JSON property name; apply() writes to disk asynchronously.
                val editPref =context.getSharedPreferences("FEATURE_CONFIGURATIONS",Context.MODE_PRIVATE)
                val moshi = Moshi.Builder().build()
                val adapter = moshi.adapter(FeatureConfigsModel::class.java)
                val json = adapter.toJson(featureConfigs)
                editPref.edit().putString("feature_configs", json).apply()
                featureCallback?.onFeatureConfigurationLoaded()
            }
            else
                featureCallback?.onFeatureConfigurationFailure(emptyError)
        }else{
            featureCallback?.onFeatureConfigurationFailure(emptyError)
        }

        // Agreements are saved whatever the feature result was, even after the failure path above
        // ran, and only after the callback has already been told.
        val agreements = successData?.agreements
        if(agreements != null && agreements.isValidResponse){
            val editPref =context.getSharedPreferences("FEATURE_CONFIGURATIONS",Context.MODE_PRIVATE)
            val moshi = Moshi.Builder().build()
            val adapter = moshi.adapter(AgreementsModel::class.java)
            val json = adapter.toJson(agreements)
            editPref.edit().putString("agreements_configs", json).apply()
        }

        featureCallback = null
    }

    override fun onGetRegistrationWidgetConfigurationFailure(response: ErrorResponse) {
        registrationCallback?.onGetRegistrationWidgetConfigurationFailure(response)
        registrationCallback = null
    }

    override fun onGetRegistrationWidgetConfigurationSuccess(successData: NydigResponseModel?) {
        // A null response or a null regWidgetConfigs falls to the elvis branch and reports
        // emptyError; d_2.r supplies the [regSupportText] placeholder in resolveTemplate.
        successData?.regWidgetConfigs?.let {
            d_2.r = it.regSupportText ?: ""
            d_2.n = RegistrationWidgetModel(this, it)
            registrationCallback?.onRegistrationWidgetConfigurationLoaded()
        } ?: registrationCallback?.onGetRegistrationWidgetConfigurationFailure(emptyError)
        registrationCallback = null
    }

    override fun onGetTradeWidgetConfigurationFailure(response: ErrorResponse) {
        tradeCallback?.onGetTradeWidgetConfigurationFailure(response)
    }

    override fun onGetTradeWidgetConfigurationSuccess(successData: TradingWidgetModel?) {
        successData?.let {
            // Missing texts become empty strings, so resolveTemplate replaces [genericSupportText]
            // and [sellAllCutOffPercentage] with nothing instead of leaving the placeholder.
            d_2.s = it.genericSupportText?: ""
            d_2.t = it.sellAllCutOffPercentage?: ""
            successData.let{
                // The model is rebuilt with this fetcher as its first argument before the callback
                // is told that loading finished.
                d_2.m = TradingWidgetModel(this,successData)
                tradeCallback?.onTradeWidgetConfigurationLoaded()
            }
        } ?: tradeCallback?.onGetTradeWidgetConfigurationFailure(emptyError)
    }

    override fun onGetUserEligibilityFailure(response: ErrorResponse) {
        eligibilityCallback?.onGetUserEligibilityFailure(response)
        eligibilityCallback = null
    }

    override fun onGetUserEligibilitySuccess(successData: NydigResponseModel?) {
        // Only userRegConfigs is passed on; unlike the other success handlers, nothing is stored.
        successData?.userRegConfigs?.let {
            eligibilityCallback?.onUserEligibilityLoaded(it)
        } ?: eligibilityCallback?.onGetUserEligibilityFailure(emptyError)
        eligibilityCallback = null
    }

    override fun onGetUserTradeConfigsCommandFailure(response: ErrorResponse) {
        userTradeCallback?.onUserTradeConfigsFailure(response)
    }

    override fun onGetUserTradeConfigsCommandSuccess(successData: UserTradeConfigsModel?) {
        successData?.let {
            // Stored in d_2.p before the callback runs.
            d_2.p = successData
            userTradeCallback?.onUserTradeConfigsLoaded(successData)
        } ?: userTradeCallback?.onUserTradeConfigsFailure(emptyError)
    }

}
