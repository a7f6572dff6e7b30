/*
 * Keeps the resolver list as an Iterable and calls the storage manager's createCache once at
 * construction.
 */
package evrelor

import storage.StorageManager

class SamWithReceiverHolder(
    storageManager: StorageManager,
    samWithReceiverResolvers: List<Any>
) : SamWithReceiverResolver {
    @JvmField
    val samWithReceiverResolvers: Iterable<Any> = samWithReceiverResolvers

    init {
        storageManager.createCache()
    }
}
