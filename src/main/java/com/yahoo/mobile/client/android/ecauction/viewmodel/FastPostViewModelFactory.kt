/*
 * Hands ViewModelProvider a FastPostViewModel built from the live room id, product detail and
 * image path given to the factory; any other requested class fails.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail

/**
 * Creates the FastPostViewModel with its arguments.
 */
class FastPostViewModelFactory(
    private val liveRoomId: String,
    private val productDetail: ECProductDetail,
    private val imagePath: String
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for FastPostViewModel or any supertype of it, ViewModel included, so the
        // unchecked cast below holds despite the erasure of T.
        if (modelClass.isAssignableFrom(FastPostViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST") return FastPostViewModel(liveRoomId, productDetail, imagePath) as T
        }
        throw IllegalArgumentException(
                "unsupported ViewModel class ${modelClass.canonicalName}, please implement the create function for it"
        )
    }
}
