/*
 * Lets the ViewModel provider build a RestrictedContentPolicyViewModel around the given delegate,
 * and rejects any other class with IllegalArgumentException.
 */
package com.yahoo.mobile.client.android.libs.ecmix.r18

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RestrictedContentPolicyViewModelFactory(private val delegate: RestrictedContentPolicyDelegate) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes such as ViewModel itself, and those requests
        // get this view model too.
        if (modelClass.isAssignableFrom(RestrictedContentPolicyViewModel::class.java))
            return RestrictedContentPolicyViewModel(delegate) as T
        throw IllegalArgumentException("unsupported ViewModel class ${modelClass.canonicalName}, please implement the create function for it")
    }
}
