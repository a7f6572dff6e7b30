/*
 * Base class for network commands that call the crypto API. Its init block looks up a Hilt entry
 * point from the given context and stores that entry point's API instance in api, so the field is
 * set before any subclass initializer runs.
 */
package com.banking.nydig.network.net

import android.content.Context
import androidx.core.view.EntryPointLookup
import com.banking.core.commands.BaseCommand
import com.banking.core.commands.BaseNetworkCommand
import com.banking.nydig.network.NydigAPIInterface

abstract class NydigAPICommand<T>(commandListener: BaseCommand.CommandListener, context: Context) :
    BaseNetworkCommand<T>(commandListener, context) {

    var api: NydigAPI

    init {
        val nydigAPIBaseClientHiltEntryPoint = EntryPointLookup.get(context, NydigAPIInterface::class.java)
        this.api = nydigAPIBaseClientHiltEntryPoint.getNydigAPI()
    }

}
