/*
 * Gets a view model store by invoking the owner producer on every call and casting its result to a
 * store owner; a result of any other type throws.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class DetectStoreOwner1(private val ownerProducer: Function0<*>) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
    }
}
