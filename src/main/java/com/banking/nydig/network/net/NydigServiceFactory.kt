/*
 * Builds the crypto Retrofit API from the network client that the parent ServiceFactory sets up
 * for the given session and environment.
 */
package com.banking.nydig.network.net

import com.banking.core.net.Environment
import services.ServiceFactory
import session.SessionDataSource

class NydigServiceFactory(sessionRepo: SessionDataSource, environment: Environment) :
    ServiceFactory(sessionRepo, environment) {

    fun createNydigAPI(): NydigAPI = getNetworkClient().create(NydigAPI::class.java)
}
