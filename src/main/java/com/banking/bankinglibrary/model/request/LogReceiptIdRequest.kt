/*
 * Sends a receipt id to the receipts service. It uses method type 1, unlike the receipt lookups.
 * getRequestBody wraps the id from the attached LogReceiptIdInfoObj in a one-field JSON object.
 * getURL appends a fixed path to the receipts base URL.
 */
package com.banking.bankinglibrary.model.request

import android.net.Uri
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.LogReceiptIdInfoObj
import com.banking.bankinglibrary.utils.Utils
import com.google.gson.JsonObject
import handlers.LogReceiptIdResponseHandler
import handlers.ResponseHandler

class LogReceiptIdRequest : ReceiptsBaseRequest() {

    init {
        methodType = 1
    }

    override fun getRequestBody(): String? {
        val builder = JsonObject()
        // For a receipt id of "r1", the body is {"receiptId":"r1"}. mBaseInfoObj must be a
        // LogReceiptIdInfoObj, or the cast throws.
        builder.addProperty("receiptId", (mBaseInfoObj as LogReceiptIdInfoObj).getReceiptId())
        return builder.toString()
    }

    override fun getResponseHandler(contentType: String): ResponseHandler {
        return LogReceiptIdResponseHandler()
    }

    override fun getURL(): String {
        val builder = Uri.parse(baseUrl).buildUpon()
        builder.appendEncodedPath(Utils.getStringForId(R.string.log_receipt_id_url))
        return builder.toString()
    }
}
