package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

/**
 * Told when a page of search results has loaded, or why it has not.
 */
interface IMNCSrpDataLoadedListener {
    fun onSuccess(result: MNCSearchResult?)

    fun onFailure(statusCode: Int, message: String?)
}
