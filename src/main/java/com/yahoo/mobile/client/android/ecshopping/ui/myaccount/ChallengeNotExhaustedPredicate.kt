/*
 * RxJava filter that keeps a Challenge only while isReachMaxExecutionTimes is false, so exhausted
 * challenges are dropped.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import com.yahoo.mobile.client.android.ecshopping.models.membership.Challenge
import io.reactivex.functions.Predicate

internal object ChallengeNotExhaustedPredicate : Predicate<Challenge> {
    override fun test(challenge: Challenge): Boolean {
        return !challenge.isReachMaxExecutionTimes()
    }
}
