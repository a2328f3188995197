/*
 * Request body of feeling entries; create copies each FeelingBody entry's type and count in list
 * order.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.tripledots.model.FeelingBody

class PapiSendFeelingRequest(val imFeeling: List<Feeling>) {
    class Feeling(val type: String, val count: Int)
    companion object {
        fun create(body: FeelingBody) = PapiSendFeelingRequest(body.imFeeling.map {
            Feeling(it.type, it.count)
        })
    }
}
