package com.yahoo.mobile.client.android.ecstore.gson.converter

/**
 * A model that finishes itself once Gson has read it; [PostProcessAdapterFactory] calls
 * [postProcess].
 */
interface PostProcessable {
    fun postProcess()
}
