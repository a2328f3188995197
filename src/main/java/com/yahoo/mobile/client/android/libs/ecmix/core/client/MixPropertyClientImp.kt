/*
 * Calls ApiClient.checkRaffle with a fixed key and turns the outcome into a
 * SwitchPropertyRewardStatus: a response becomes Success, two known API error codes become
 * specific states, and any other failure becomes a generic Error.
 */
package com.yahoo.mobile.client.android.libs.ecmix.core.client

import android.util.Log

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.util.await
import com.yahoo.mobile.client.android.libs.ecmix.client.MixPropertyClient
import com.yahoo.mobile.client.android.libs.ecmix.models.SwitchPropertyRewardStatus

class MixPropertyClientImp : MixPropertyClient {

    override suspend fun checkSwitchPropertyReward(): SwitchPropertyRewardStatus {
        return try {
            // Any response that arrives becomes Success without its body being read; an exception
            // thrown while awaiting is handled below.
            ApiClient.checkRaffle("app2In1Promo")
                .map { SwitchPropertyRewardStatus.Success }
                .await()
        } catch (exception: Exception) {
            Log.d(TAG, "Check switch property reward error: $exception")

            val status = if (exception is ApiRequestException) {
                // Only the first error's code counts. For example, a first code of 67240004 gives
                // DailyOut, while a null or empty errors list or any other code gives null.
                when (exception.errors?.firstOrNull()?.code) {
                    "67240004" -> SwitchPropertyRewardStatus.DailyOut
                    "67240901" -> SwitchPropertyRewardStatus.Rewarded
                    else -> null
                }
            } else null

            // Exceptions that are not ApiRequestException and unrecognised codes both end here, as
            // a new Error instance.
            status ?: SwitchPropertyRewardStatus.Error()
        }
    }

    companion object {
        private const val TAG = "MixPropertyClientImp"
    }
}
