/*
 * An RxJava Function that turns a response string into a CmsFlashSalesConfig through
 * ECDataModel.parseArgument with the target class; any exception it throws reaches the stream as
 * an error.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.CmsFlashSalesConfig
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import io.reactivex.functions.Function

object CmsFlashSalesConfigParser : Function<String, CmsFlashSalesConfig> {
    @Throws(Exception::class)
    override fun apply(it: String): CmsFlashSalesConfig {
        return ECDataModel.parseArgument(it, CmsFlashSalesConfig::class.java)
    }
}
