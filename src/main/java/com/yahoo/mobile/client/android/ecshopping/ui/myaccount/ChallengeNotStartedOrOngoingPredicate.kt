/*
 * RxJava filter that passes a Challenge when isNotStarted or isOngoing is true; isOngoing is
 * checked only if isNotStarted is false.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import com.yahoo.mobile.client.android.ecshopping.models.membership.Challenge
import io.reactivex.functions.Predicate

internal object ChallengeNotStartedOrOngoingPredicate : Predicate<Challenge> {
    override fun test(challenge: Challenge): Boolean {
        return challenge.isNotStarted() || challenge.isOngoing()
    }
}
