/*
 * Turns an owner-producing function into one returning that owner's ViewModelStore, fetched anew
 * each call.
 */
package app.dorterex

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProducer3(private val ownerProducer:()->ViewModelStoreOwner):()->ViewModelStore{
    override fun invoke() = ownerProducer().viewModelStore
}
