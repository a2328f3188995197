/*
 * Holds one lottery winner record. All six fields are nullable and default to null, so any missing
 * value stays null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiLotteryWinner(
        val appId: String? =  null,
        val createdUts: Long? =  null,
        val eventId: String? =  null,
        val order: Int? =  null,
        val userId: String? =  null,
        val nickName: String? =  null
)
