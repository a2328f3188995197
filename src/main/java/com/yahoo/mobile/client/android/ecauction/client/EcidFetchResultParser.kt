/*
 * Turns an ECAccountEcid into its ecid string and rejects a null or empty ecid with
 * ApiRequestException.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECAccountEcid
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import io.reactivex.functions.Function
import org.greenrobot.eventbus.EventBus

object EcidFetchResultParser:Function<ECAccountEcid, String>{
    @Throws(Exception::class)
    override fun apply(it: ECAccountEcid): String {
        val ecid = it.ecid
        if (ecid == null || ecid.isEmpty()) {
            throw ApiRequestException()
        }
        // Reached only with a non-empty ecid, so the finish event is never posted for a rejected
        // result.
        EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.FINISH_GET_ECID_TASK))
        return ecid
    }
}
