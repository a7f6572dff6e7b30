/*
 * Hosts the receipts feature: a handler fragment from the layout makes web-service requests, and
 * once the Sensibill SDK is running, its WebUiFragment is shown in a second frame. setupSensibill
 * acts on the SDK's current state with one step per call. It initializes the SDK when stopped,
 * starts it with the access ID when initialized, and opens the receipts UI when started. Tokens
 * reported to onAccessTokenChanged are saved under RECEIPT_ACCESS_TOKEN and passed to
 * accessTokenListener, and retryRequest reads that saved token back.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.View
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.ReceiptsHandlerFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer
import com.banking.bankinglibrary.model.request.beans.IntegrationUserInfoObj
import com.banking.bankinglibrary.model.request.beans.IntegrationUserTokenInfoObj
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils
import com.getsensibill.core.CoreState
import com.getsensibill.core.InitializationBuilder
import com.getsensibill.core.SensibillSDK
import com.getsensibill.core.configuration.FunctionalConfiguration
import com.getsensibill.rest.network.DefaultEnvironment
import com.getsensibill.web.data.UiFinishReason
import com.getsensibill.web.ui.WebUiFragment
import com.getsensibill.web.ui.WebUiNetworkErrorFragment
import app.auth.EventLogger
import logging.Logger
import storage.DataContainerManager

/**
 * Activity class for Receipts feature. This Activity uses the Sensibill SDK for
 * receipts operations.
 */
class ReceiptsActivity : IFSActivityController(), ReceiptsHandlerFragment.ReceiptsCallback,
        WebUiFragment.Listener {

    /**
     * Assigned in onCreate, and any use before then throws UninitializedPropertyAccessException.
     */
    lateinit var receiptsHandlerFragment: ReceiptsHandlerFragment

    /**
     * Optional receiver of token changes; it is cleared in onDestroy and every call on it is
     * null-safe.
     */
    var accessTokenListener: AccessTokenListener? = null

    /**
     * Created in onCreate and cleared in onDestroy; setupSensibill hands its current value to the
     * SDK builder, so a call outside that window passes null.
     */
    var analyticsTracker: androidx.appcompat.widget.j_2? = null

    override fun setupSensibill(accessId: String) {
        accessId.let {
            // Any state other than these three is ignored and leaves the screen unchanged.
            when (SensibillSDK.getState()) {
                CoreState.INITIALIZED -> {
                    Logger.tree.debug("Starting SDK...")
                    // Start Sensibill SDK with the access ID
                    SensibillSDK.start(accessId, SdkStartCallback(this))
                }
                CoreState.STARTED -> startSensibillFragment()
                CoreState.STOPPED -> {
                    /**
                     * Initialize Sensibill SDK with the configuration, the analytics listener
                     * and the auth token provider.
                     */
                    val functionalConfiguration = FunctionalConfiguration()
                    functionalConfiguration.functionalConfiguration.setShowSearchInReceiptList(true)
                    // The environment name comes from a string resource; !! throws if it is null,
                    // and valueOf throws IllegalArgumentException if it matches no
                    // DefaultEnvironment constant.
                    val sensibillEnvironment = DefaultEnvironment.valueOf(Utils.getStringForId(R.string.sensibill_environment)!!)
                    val builder = InitializationBuilder(applicationContext, sensibillEnvironment)
                    builder.configuration(functionalConfiguration)
                            // Analytics event listener
                            .onTrackEventListener(analyticsTracker)
                            // Provides access tokens to the SDK
                            .authTokenProvider(AuthTokenProvider(this))

                    // The init callback receives this activity and the same access ID that was
                    // passed in.
                    SensibillSDK.initialize(builder.build(), SdkInitCallback(this, accessId))
                }
                else -> {
                }
            }
        } ?: Logger.tree.debug("Called setupSensibill() but no available accessId")
    }

    override fun getNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.RECEIPTS
    }

    override fun setReceiptsHandlerVisibility(visibility: Int) {
        findViewById<View>(R.id.receipts_handler_frame).visibility = visibility
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragmentId = R.id.receipts_handler_fragment
        setUpContentView(R.layout.activity_receipts, false, fragmentId)
        // The fragment is looked up only after setUpContentView has set the layout, and the cast
        // throws if the fragment under that ID has another type.
        receiptsHandlerFragment = supportFragmentManager.findFragmentById(fragmentId) as ReceiptsHandlerFragment
        M0(getActivityToolbar())

        // Defaults to false when the intent carries no such extra.
        isBottomNavigationMenuItem = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)
        appBar.b(!isBottomNavigationMenuItem)

        analyticsTracker = androidx.appcompat.widget.j_2()
    }

    override fun onDestroy() {
        super.onDestroy()
        accessTokenListener = null
        analyticsTracker = null
    }

    /**
     * isError is not read; each call builds a new WebUiNetworkErrorFragment for the Sensibill
     * frame under the tag RECEIPTS_ERROR_TAG.
     */
    override fun onDisplayNetworkError(isError: Boolean) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = androidx.fragment.app.a_2(fragmentManager)
        fragmentTransaction.f(R.id.receipts_sensibill_fragment_frame, WebUiNetworkErrorFragment(), "RECEIPTS_ERROR_TAG")
        fragmentTransaction.d()
    }

    override fun onRequestFinish(reason: UiFinishReason) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        Utils.setCurrentFeature("receipts_feature")

        // Returning to this screen with the SDK already started reopens the receipts UI without
        // going through setupSensibill.
        if (SensibillSDK.getState() == CoreState.STARTED) {
            startSensibillFragment()
        }
    }

    override fun setSensibillFrameVisibility(visibility: Int) {
        findViewById<View>(R.id.receipts_sensibill_fragment_frame).visibility = visibility
    }

    /**
     * Chooses the retry by the data available. With no IntegrationUserDataContainer, it requests
     * user info. With a container and the SDK initialized, it starts the SDK with the internal
     * user ID. Otherwise, it requests with the saved token.
     */
    fun retryRequest(view: View) {
        /**
         * Retry to make receipts web-service request.
         */
        val integrationUserDataContainer = DataContainerManager.getInstance()
                .getDataContainer(IntegrationUserDataContainer::class.java.name) as? IntegrationUserDataContainer
        if (integrationUserDataContainer == null) {
            receiptsHandlerFragment.makeRequest(IntegrationUserInfoObj(), false)
        } else if (CoreState.INITIALIZED == SensibillSDK.getState()) {
            setupSensibill(integrationUserDataContainer.getIntegrationUserInternalId())
        } else {
            // The token is the one saved by onAccessTokenChanged and is null if none has ever been
            // saved.
            val token = EventLogger.getString("RECEIPT_ACCESS_TOKEN", null)
            receiptsHandlerFragment.makeRequest(IntegrationUserTokenInfoObj(token), false)
        }
    }

    override fun onSensibillSessionEnded() {

    }

    /**
     * Hides the handler frame and shows the Sensibill frame, then builds a transaction with a new
     * WebUiFragment tagged RECEIPTS_FRAGMENT_TAG; it is called from setupSensibill in the STARTED
     * state and from onResume.
     */
    fun startSensibillFragment() {
        /**
         * Starting Receipts
         */
        receiptsHandlerFragment.H0()
        setReceiptsHandlerVisibility(View.GONE)
        setSensibillFrameVisibility(View.VISIBLE)
        Logger.tree.debug("Add Fragment to Activity")

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = androidx.fragment.app.a_2(fragmentManager)
        // Open Receipts
        fragmentTransaction.f(R.id.receipts_sensibill_fragment_frame, WebUiFragment(), "RECEIPTS_FRAGMENT_TAG")
        fragmentTransaction.d()
    }

    /**
     * A non-null token is saved first so that a later retryRequest can read it, and is then passed
     * on; null only notifies the listener and leaves the saved token unchanged.
     */
    override fun onAccessTokenChanged(token: String?) {
        if (token != null) {
            EventLogger.putString("RECEIPT_ACCESS_TOKEN", token)
            accessTokenListener?.onTokenReceived(token)
        } else {
            accessTokenListener?.onTokenUnavailable()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
