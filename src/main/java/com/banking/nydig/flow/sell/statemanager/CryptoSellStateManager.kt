/*
 * Keeps the sell screen's state as LiveData fields that the SellStateHandler methods update. Every
 * update goes through postValue, so it may be called from any thread and observers get the value
 * later on the main thread. Loading starts true, and data-loaded and server-error start false.
 */
package com.banking.nydig.flow.sell.statemanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.room.j_2
import com.banking.nydig.network.models.response.CheckingAccountsModel
import com.banking.nydig.network.models.response.UserTradeConfigsModel
import common.SellStateHandler

class CryptoSellStateManager : ViewModel(), SellStateHandler {

    private val initialLoading: Boolean? = true
    private val initialDataLoaded: Boolean? = false
    /**
     * Copies initialDataLoaded, so server error also starts false.
     */
    private val initialServerError: Boolean? = initialDataLoaded

    val _currentLoadingState by lazy { MutableLiveData(initialLoading) }
    val _currentDataLoadedState by lazy { MutableLiveData(initialDataLoaded) }
    val _currentServerErrorState by lazy { MutableLiveData(initialServerError) }
    val _currentUserTradeConfigsModel by lazy { MutableLiveData<UserTradeConfigsModel?>(null) }
    val _currentCheckingAccountSelected by lazy { MutableLiveData<CheckingAccountsModel?>(null) }
    var roomDatabase: j_2? = null

    override fun showLoading() {
        _currentLoadingState.postValue(true)
    }

    override fun hideLoading() {
        _currentLoadingState.postValue(false)
    }

    override fun showServerError() {
        _currentServerErrorState.postValue(true)
    }

    override fun showDataLoaded() {
        _currentDataLoadedState.postValue(true)
    }

    override fun setUserTradeConfigs(model: UserTradeConfigsModel) {
        // These are two separate posts, so an observer of the account may run before or after the
        // observer of the model.
        _currentUserTradeConfigsModel.postValue(model)
        // A null or empty checkingAccounts list posts null, and so clears any earlier selection.
        _currentCheckingAccountSelected.postValue(model.checkingAccounts?.firstOrNull())
    }
}
