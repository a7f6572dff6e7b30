/*
 * Holds the buy screen's state in a ViewModel so that it, and the interactor stored in it, outlive
 * configuration changes. Callbacks from the observer interface post values into lazily created
 * LiveData fields that the controller watches; postValue lets them be called from any thread, and
 * when several posts land before the main thread runs, observers receive only the last one.
 */
package com.banking.nydig.flow.buy.statemanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.nydig.network.models.response.CheckingAccountsModel
import com.banking.nydig.network.models.response.UserTradeConfigsModel
import contract.CryptoBuyControllerObserver
import interactor.CryptoBuyInteractor

class CryptoBuyStateManager : ViewModel(), CryptoBuyControllerObserver {
    val initialLoadingState: Boolean? = true
    val initialDataLoadedState: Boolean? = false
    /**
     * Starts from the same value as the data-loaded flag, false.
     */
    val initialServerErrorState: Boolean? = initialDataLoadedState

    var interactor: CryptoBuyInteractor? = null
    val _currentLoadingState by lazy { MutableLiveData(initialLoadingState) }
    val _currentDataLoadedState by lazy { MutableLiveData(initialDataLoadedState) }
    val _currentServerErrorState by lazy { MutableLiveData(initialServerErrorState) }
    val _currentUserTradeConfigsModel by lazy { MutableLiveData<UserTradeConfigsModel?>(null) }
    val _currentCheckingAccountSelected by lazy {
        MutableLiveData<CheckingAccountsModel?>(null)
    }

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

    /**
     * A null or empty account list posts a null selection, which the controller's selection
     * observer ignores.
     */
    override fun onTradeConfigsLoaded(configs: UserTradeConfigsModel) {
        _currentUserTradeConfigsModel.postValue(configs)
        _currentCheckingAccountSelected.postValue(
            configs.checkingAccounts?.firstOrNull()
        )
    }
}
