/*
 * Creates ViewModels by type code: 0 builds CryptoBuyStateManager, 1 builds
 * CryptoBuyAuxStateManager and any other value builds CryptoTradeConfirmStateManager. Each branch
 * first checks that the requested class is the built class or one of its supertypes, so asking for
 * ViewModel itself passes while a mismatch, such as CryptoBuyStateManager with type 1, throws
 * IllegalArgumentException.
 */
package com.banking.nydig.flow.buy.statemanager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.banking.nydig.flow.tradeconfirm.statemanager.CryptoTradeConfirmStateManager
import viewmodel.CryptoBuyAuxStateManager

class CryptoBuyViewModelFactory(
    private val type: Int
) : ViewModelProvider.Factory {
    /**
     * The cast to T cannot be checked at run time; the isAssignableFrom test in each branch guards
     * it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when (type) {
            0 -> {
                if (modelClass.isAssignableFrom(CryptoBuyStateManager::class.java)) {
                    CryptoBuyStateManager() as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            1 -> {
                if (modelClass.isAssignableFrom(CryptoBuyAuxStateManager::class.java)) {
                    CryptoBuyAuxStateManager() as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            else -> {
                if (modelClass.isAssignableFrom(CryptoTradeConfirmStateManager::class.java)) {
                    CryptoTradeConfirmStateManager() as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
        }
    }
}
