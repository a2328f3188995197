/*
 * Submission outcome: an error message from local time checks, or the lottery the server returned.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSLottery

sealed class LotteryResult {
    data class Error(val message: String) : LotteryResult()
    data class Success(val lottery: TDSLottery) : LotteryResult()
}
