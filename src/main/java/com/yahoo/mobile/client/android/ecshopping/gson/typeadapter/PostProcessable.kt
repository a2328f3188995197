package com.yahoo.mobile.client.android.ecshopping.gson.typeadapter

/**
 * A model that derives some of its fields once Gson has read it: [PostProcessAdapterFactory]
 * calls [postProcess] after each read.
 */
interface PostProcessable {
    fun postProcess()
}
