/*
 * Reports the outcome of a second-login challenge check. Success carries the result, optional
 * arguments and a double-check flag that defaults to false; failure carries no data.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import android.os.Bundle

import com.yahoo.mobile.client.android.ecauction.models.SecondLoginChallengeResult

sealed class SecondLoginChallengeCheckEvent {
    data class SecondLoginChallengeCheckSucceed(
        val checkResult: SecondLoginChallengeResult,
        val args: Bundle?,
        val isDoubleCheck: Boolean = false
    ) : SecondLoginChallengeCheckEvent()

    object SecondLoginChallengeCheckFailed : SecondLoginChallengeCheckEvent()
}
