/*
 * Keeps the trade-confirm screen state in LiveData flags and models, which are updated through the
 * TradeConfirmStateHandler callbacks. Every callback writes with postValue, so it may run on any
 * thread, and observers receive the value later on the main thread. If several posts to one holder
 * happen before dispatch, only the last value is delivered.
 */
package com.banking.nydig.flow.tradeconfirm.statemanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.banking.nydig.network.models.response.CryptoTransactionDetailModel
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel

import d7.TradeConfirmStateHandler

import e7.TradeConfirmStateListener

/**
 * This is a ViewModel class for Crypto trade confirm flow.
 * The purpose of this class is to store state of Crypto trade confirm flow and react to any state changes.
 */
internal class CryptoTradeConfirmStateManager : ViewModel(), TradeConfirmStateHandler {

    /**
     * Must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var listener: TradeConfirmStateListener

    /**
     * Each flag starts at false, and lazy creates it once on first access, so observers and
     * callbacks share the same instance.
     */
    val currentLoadingState: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    val currentDataLoadedState: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    val currentServerErrorState: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    val currentBalanceExceededErrorState: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }

    /**
     * Stays null until the first pending transaction is posted, and because it is private only
     * this class reads or writes it.
     */
    private val currentTransactionPendingModel: MutableLiveData<CryptoTransactionPendingModel?> by lazy {
        MutableLiveData(null)
    }

    private val currentTransactionConfirmedModel: MutableLiveData<CryptoTransactionDetailModel?> by lazy {
        MutableLiveData(null)
    }

    //TradeConfirmStateHandler Implementation//
    override fun showLoading() = currentLoadingState.postValue(true)
    override fun hideLoading() = currentLoadingState.postValue(false)
    override fun showServerError() = currentServerErrorState.postValue(true)
    /**
     * Posting a pending transaction also clears the balance-exceeded flag, so an earlier balance
     * error is hidden once a new pending result arrives.
     */
    override fun showTransactionPending(transactionPending: CryptoTransactionPendingModel) {
        currentTransactionPendingModel.postValue(transactionPending)
        currentBalanceExceededErrorState.postValue(false)
    }
    override fun showTransactionConfirmed(transaction: CryptoTransactionDetailModel) {
        currentTransactionConfirmedModel.postValue(transaction)
    }
    override fun showBalanceExceeded() = currentBalanceExceededErrorState.postValue(true)
}
