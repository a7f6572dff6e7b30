package com.banking.bankinglibrary.activities

import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.model.request.beans.LogReceiptIdInfoObj
import com.getsensibill.core.analytic.Transaction
import tracking.AnalyticsTracker

/**
 * Listens to the Sensibill SDK's Transaction objects and logs the receipt ID of each completed transaction.
 */
internal class TransactionObserver(private val activity: ReceiptsActivity) : (Transaction) -> Unit {

    override operator fun invoke(transaction: Transaction) {
        // Only completed transactions that carry a receipt ID are logged. Transactions in any
        // other status, or without an ID, are ignored and trigger no request.
        if (transaction.status == Transaction.Status.COMPLETED && transaction.receiptId != null) {
            AnalyticsTracker.trackEvent(IfsAppEvent.RECEIPT_IMAGE_CAPTURED_SUCCESS)
            activity.receiptsHandlerFragment.makeRequest(LogReceiptIdInfoObj(transaction.receiptId!!), true)
        }
    }
}
