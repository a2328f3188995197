/*
 * Gate in a result stream that fails with ApiRequestException unless the second login challenge
 * passed; otherwise it records the pass in preferences and passes the result on.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.SecondLoginChallengeResult
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils

import io.reactivex.functions.Function

internal object SecondLoginChallengeChecker : Function<SecondLoginChallengeResult, SecondLoginChallengeResult> {

    override fun apply(result: SecondLoginChallengeResult): SecondLoginChallengeResult {
        if (!result.is2ndLoginChallengePassed) {
            throw ApiRequestException()
        }
        // The pass is recorded only after the check, so a failed challenge never sets the
        // preference.
        PreferenceUtils.setPassed2ndLoginChallenge()
        return result
    }
}
