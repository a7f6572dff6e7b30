/*
 * Declares the Retrofit endpoints for crypto accounts, users, trade orders, price history,
 * configuration and transactions. Each method returns an unexecuted Call, so nothing reaches the
 * network until the caller executes or enqueues it. The service factory in this package builds the
 * implementation, and the command base class gets an instance through a Hilt entry point.
 */
package com.banking.nydig.network.net

import com.banking.nydig.network.models.request.ConfirmCryptoTradeRequestBody
import com.banking.nydig.network.models.request.CreateCryptoUserRequestBody
import com.banking.nydig.network.models.request.InitiateCryptoTradeRequestBody
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel
import com.banking.nydig.network.models.response.CryptoUserResponseModel
import com.banking.nydig.network.models.response.NydigResponseModel
import com.banking.nydig.network.models.response.trading.CryptoHistoricalDataResponseModel
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface NydigAPI {

    /**
     * The account id is sent as a query parameter, not as a path segment.
     */
    @GET("/v1/epoxy/crypto-currency-accounts")
    fun getCryptoUserAccounts(@Query("accountId") accountID: String): Call<CryptoUserAccountResponseModel>

    /**
     * A trade takes two calls: this one posts the order, then postConfirmCryptoTrade executes it
     * by putting its id into the {id} path segment.
     */
    @POST("/v1/epoxy/crypto-currency-orders")
    fun postInitiateCryptoTrade(@Body initiateCryptoTradeRequestBody: InitiateCryptoTradeRequestBody): Call<CryptoTransactionPendingModel>

    /**
     * Returns the same detail model as getCryptoTransactionDetail.
     */
    @POST("/v1/epoxy/crypto-currency-orders/{id}/execute")
    fun postConfirmCryptoTrade(@Path("id") quoteId: String,
                               @Body confirmCryptoTradeRequestBody: ConfirmCryptoTradeRequestBody): Call<CryptoTransactionDetailModel>

    /**
     * The GET and the POST below share one path; the GET reads the current user and the POST
     * creates one, and both return CryptoUserResponseModel.
     */
    @GET("/v1/epoxy/crypto-currency-users")
    fun getCryptoCurrencyUser(): Call<CryptoUserResponseModel>

    @POST("/v1/epoxy/crypto-currency-users")
    fun postCreateCryptoUser(@Body createCryptoUserRequestBody: CreateCryptoUserRequestBody): Call<CryptoUserResponseModel>

    @GET("/v1/epoxy/crypto-currency-ticker")
    fun getCryptoHistoricalData(@Query("lookback") lookback: String): Call<CryptoHistoricalDataResponseModel>

    /**
     * Retrofit leaves a query parameter out of the URL when its value is null, so keeping the
     * default accountId sends only src.
     */
    @GET("/v1/epoxy/crypto-currency-configurations")
    fun getCryptoCurrencyConfiguration(@Query("src") src: String, @Query("accountId") accountId: String? = null): Call<NydigResponseModel>

    /**
     * fromDate and toDate default to null and are then left out, giving an unbounded date range as
     * far as this request is concerned.
     */
    @GET("/v1/epoxy/crypto-currency-transactions")
    fun getCryptoTransactions(@Query("accountId") accountId: String, @Query("userId") userId: String,
                              @Query("fromDate") fromDate: String? = null, @Query("toDate") toDate: String? = null): Call<CryptoTransactionsResponseModel>

    /**
     * The path is singular here and plural in getCryptoTransactions; the two paths are distinct
     * endpoints.
     */
    @GET("/v1/epoxy/crypto-currency-transaction")
    fun getCryptoTransactionDetail(@Query("transactionId") transactionId:String): Call<CryptoTransactionDetailModel>
}
